/*
 * Reports whether the version from KsAdSDK.getSDKVersion exactly equals a decoded expected version
 * string.
 */
package com.vivo.mobilead.util.version;

import app.text.decrypt.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

/**
 * @Desc : 检查内部版本一致性
 */
public class KsVersionCheck {
    public static boolean isVersionMatched(){
        String ksSDKVersion = KsAdSDK.getSDKVersion();
        String imeiVersion = StringDecoder.decryptString(new byte[]{},185);
        // Only an exact, case-sensitive match passes; there is no prefix or range comparison.
        if(imeiVersion.equals(ksSDKVersion)){
            return  true;
        }else{
            return  false;
        }
    }
}
