/*
 * Compares the version name reported by AppSdkInfo with a decoded expected version string and
 * reports whether the two are exactly equal.
 */
package com.vivo.mobilead.util.version;

import app.sdk.info.core.build.meta.AppSdkInfo;
import app.text.decrypt.StringDecoder;

/**
 * @Desc : 检查内部版本一致性
 */
public class InternalVersionCheck {
    public static boolean isVersionMatched(){
        String sdkVersionName = AppSdkInfo.getVersionName();
        String imeiVersion = StringDecoder.decryptString(new byte[]{},19);
        // The match is exact and case-sensitive, and a null SDK version gives false.
        if(imeiVersion.equals(sdkVersionName)){
            return  true;
        }else{
            return  false;
        }
    }
}
