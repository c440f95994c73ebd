package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/**
 * Facts about the running SDK client: whether it came from a downloaded plugin, and its version.
 */
public class DynamicClientInfo {
    private static final DynamicClientInfo INSTANCE = new DynamicClientInfo();
    private static final String SDK_VERSION = "4771";

    public static DynamicClientInfo getInstance() {
        return INSTANCE;
    }

    /** Whether the client runs from a downloaded plugin. */
    public boolean isLoaded() {
        return Helpers.isDynamicEnv();
    }

    /** Whether the client is the one built into the app. */
    public boolean isLocalMode() {
        return !isLoaded();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
