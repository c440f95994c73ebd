// Stand-in for the Pangle (ByteDance) ad network SDK's manager, which is not part of this app.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
