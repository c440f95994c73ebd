package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdFetcher;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * The anti-fraud SDK's entry: started with the app's options, it keeps the device's local ids and
 * reports the device to the anti-fraud server for a server id.
 */
public class VivoAntiFraud {
    public static volatile VivoOption option;
    private static volatile IDeviceIdCallback serverIdCallback;

    /** Gets the device id, or an error code (-1 unknown, -2 partial, -3 failed). */
    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** What the app starts the SDK with. */
    public static class VivoOption {
        private final String appId;
        private final String appKey;
        private final String appToken;
        private final String channel;
        private final boolean collectEnabled;
        private final boolean altIdEnabled;
        private final Set<String> disabledTypes;

        public VivoOption(String appId, String appKey, String appToken, String channel, boolean collectEnabled,
                          boolean altIdEnabled, Set<String> disabledTypes) {
            this.appId = appId;
            this.appKey = appKey;
            this.appToken = appToken;
            this.channel = channel;
            this.collectEnabled = collectEnabled;
            this.altIdEnabled = altIdEnabled;
            this.disabledTypes = disabledTypes;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppToken() {
            return appToken;
        }

        public String getChannel() {
            return channel;
        }

        /** Whether device info may be collected and reported. */
        public boolean isCollectEnabled() {
            return collectEnabled;
        }

        /** Whether the alternative id (without the vendor id) is used. */
        public boolean isAltIdEnabled() {
            return altIdEnabled;
        }

        /** Id stores the app does not allow (for instance external storage). */
        public Set<String> getDisabledTypes() {
            return disabledTypes;
        }
    }

    /** Starts the SDK: keeps the context and options, opens the local id stores, and asks the server for an id. */
    public static synchronized void init(Context context, VivoOption vivoOption, IDeviceIdCallback callback) {
        AppContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        option = vivoOption;
        serverIdCallback = callback;
        DeviceIdManager.getInstance().init(vivoOption.getAppKey(), vivoOption.getAppId());
        DeviceIdFetcher.getInstance().fetchDeviceId(callback, vivoOption.isCollectEnabled());
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
