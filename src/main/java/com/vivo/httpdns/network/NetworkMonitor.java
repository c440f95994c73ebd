/*
 * Watches connectivity changes and, on each one, calls NetworkUtils.updateNetworkType before
 * telling the listener. On API 23 and above it registers a ConnectivityManager callback for
 * networks becoming available or lost; below that it listens for a system broadcast. Each path
 * also calls updateNetworkType once at registration, before any event arrives. A non-null callback
 * or receiver field makes later calls return false, so each instance registers at most once per
 * path.
 */
package com.vivo.httpdns.network;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetworkUtils;

public class NetworkMonitor {
    private static final String TAG = null;
    private ConnectivityManager.NetworkCallback networkCallback;
    public Context context;
    private BroadcastReceiver broadcastReceiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * Registers for connectivity changes: a network callback on API 23+, a broadcast receiver below.
     * Returns true only if a new registration was made.
     */
    public boolean register(NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The field is assigned before the system registration below, so if registration
            // throws it stays set and later calls do not retry.
            if (this.networkCallback == null) {

                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // The update runs before the listener, so the listener is notified
                            // only after the refresh.
                            NetworkUtils.updateNetworkType(context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkUtils.updateNetworkType(context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkUtils.updateNetworkType(this.context);

                    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 232));
                    // On API 24 and above the callback follows the default network; below that it
                    // uses a request built with the builder's defaults.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).build(), this.networkCallback);
                    }

                    return true;
                } catch (Throwable e) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 175), e);
                    }

                    // Only this path calls setOtherNetwork on failure; the broadcast path below
                    // just logs.
                    NetworkUtils.setOtherNetwork();
                }
            }
        } else if (this.broadcastReceiver == null) {

            try {
                this.broadcastReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context passed to onReceive, not the monitor's own field.
                        NetworkUtils.updateNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };
                NetworkUtils.updateNetworkType(this.context);
                this.context.registerReceiver(this.broadcastReceiver, new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 50)));
                return true;
            } catch (Throwable e) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 161), e);
                }
            }
        }

        // Reached when a callback or receiver already exists, or when registration threw.
        return false;
    }
}
