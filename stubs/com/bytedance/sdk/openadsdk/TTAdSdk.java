// Stand-in for the Pangle (ByteDance) ad network SDK, which is not part of this app: its manager
// reports no version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public String getSDKVersion() {
                return null;
            }
        };
    }
}
