/*
 * A receiver for package-added broadcasts that passes each one to every callback registered under
 * a key. register installs it on the SDK's application context at most once. addCallback and
 * removeCallback change the callback map, and cancelWatch also unregisters the receiver once the
 * map is empty. The flag registered records whether the shared instance is currently installed.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.AdSdkManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Watches for apps being installed and tells the downloads waiting on an install. */
public class DownloadObserver extends BroadcastReceiver {
    private static final DownloadObserver instance = new DownloadObserver();
    /**
     * A concurrent map, so callbacks can be added or removed while onReceive is iterating over it.
     */
    private final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    private boolean registered;

    public interface DownloadCallback {
        void onReceive(Context context, Intent intent);
    }

    public static DownloadObserver getInstance() {
        return instance;
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI; without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        AdSdkManager.getInstance().getContext().registerReceiver(this, filter);
        registered = true;
    }

    public void addCallback(String key, DownloadCallback callback) {
        callbacks.put(key, callback);
    }

    public void removeCallback(String key) {
        callbacks.remove(key);
    }

    /** Stops waiting for this download's install; the last one stops the watching. */
    public synchronized void cancelWatch(String key) {
        callbacks.remove(key);
        // removeCallback leaves the receiver registered even when the map becomes empty; only this
        // method unregisters it.
        if (callbacks.isEmpty() && registered) {
            AdSdkManager.getInstance().getContext().unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (DownloadCallback callback : callbacks.values()) {
            callback.onReceive(context, intent);
        }
    }
}
