/*
 * Reads the context from AppContextHolder, so before the SDK is started the device always counts
 * as limited. A missing connectivity service, no connected active network, or Data Saver
 * restricting this app in the background also counts as limited.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Whether the device may not send reports now: no network, or background data restricted. */
public class DeviceStatus {

    public static boolean isLimited() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected()
                || manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
