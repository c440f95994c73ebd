/*
 * Reports whether the SDK version read from TTAdSdk's ad manager exactly equals a decoded expected
 * version string.
 */
package com.vivo.mobilead.util.version;

import app.text.decrypt.StringDecryptor;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * @Desc : 检查内部版本一致性
 */
public class TtVersionCheck {
    public static boolean isVersionMatched(){
        // 1、获取 SDK 版本号
        String sdkVersionName = TTAdSdk.getAdManager().getSDKVersion();
        String imeiVersion = StringDecryptor.decryptString(new byte[]{},86);
        // Any difference returns false, including differences in case or whitespace.
        if(imeiVersion.equals(sdkVersionName)){
            return  true;
        }else{
            return  false;
        }
    }
}
