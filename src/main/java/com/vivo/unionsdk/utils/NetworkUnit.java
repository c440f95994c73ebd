/*
 * Reports the phone's active connection through ConnectivityManager. Both public queries share one
 * lookup, which turns a missing service or any exception into null, so callers get "" or false
 * instead of an exception.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network connection, as the union SDK reports it.
 */
public class NetworkUnit {
    /**
     * Any failure while reaching the system service, such as a context that cannot provide it, is
     * swallowed here and treated the same as having no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The connection's type name (e.g. WIFI, MOBILE); "" when offline. */
    public static String getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected, for example one still connecting, counts
        // as offline and gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connection is checked before type, so a Wi-Fi network that is known but not connected
        // gives false. A connected mobile network also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
