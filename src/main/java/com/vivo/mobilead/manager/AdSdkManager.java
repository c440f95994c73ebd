package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ad.cache.TokenCache;
import com.vivo.mobilead.appmonitor.ActivityMonitor;
import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.identifier.OaidManager;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.LogUtil;

/**
 * The ad SDK's hub: holds the application context and the media's app id, and starts the SDK's
 * parts (disk cache, report database, device ids, activity monitor, report queue).
 */
public class AdSdkManager {
    private static final String TAG = "AdSdkManager";
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private volatile Context context;
    private volatile String appId;
    private volatile boolean initialized;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK once; later calls only return whether it is started. */
    public synchronized boolean init(Context ctx, String mediaAppId) {
        if (initialized) {
            return true;
        }
        if (ctx == null) {
            return false;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = mediaAppId;
        RequestConfig.AD_URL = System.getProperty(RequestConfig.AD_SERVER_SETTING, "");
        DiskCache.getInstance().init(context);
        AdDatabase.getInstance().init(context);
        OaidManager.getInstance().setContext(context);
        if (context instanceof Application) {
            ActivityMonitor.getInstance().registerLifecycle((Application) context);
        }
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ErrorReporter.getInstance().start();
        initialized = true;
        LogUtil.info(TAG, "ad sdk started, server " + RequestConfig.AD_URL);
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** The SDK's token, kept in the token cache for as long as it holds. */
    public String getToken() {
        if (context == null) {
            return "";
        }
        return TokenCache.getToken(context, null);
    }
}
