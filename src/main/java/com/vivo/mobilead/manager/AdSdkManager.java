package com.vivo.mobilead.manager;

import app.settings.SettingsManager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ad.cache.CacheHelper;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.appmonitor.ActivityMonitor;
import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.identifier.OaidManager;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.SdkInfo;

import java.util.Collections;

/**
 * The ad SDK's hub: holds the application context and the media's app id, and starts the SDK's
 * parts (disk cache, report database, OAID, activity monitor, report queue, and the anti-fraud
 * device id that ad requests carry).
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private volatile Context context;
    private volatile String appId;
    private volatile boolean initialized;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK once per application; a later call for the same application only records the
     * media's app id if it brings one.
     */
    public synchronized boolean init(Context ctx, String mediaAppId) {
        if (ctx == null) {
            return false;
        }
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (initialized && appContext == context) {
            if (mediaAppId != null) {
                appId = mediaAppId;
            }
            return true;
        }
        context = appContext;
        appId = mediaAppId;
        RequestConfig.AD_URL = SettingsManager.getShared().getConfigValue(RequestConfig.AD_SERVER_SETTING, "");
        DiskCache.getInstance().init(context);
        AdDatabase.getInstance().init(context);
        com.vivo.ic.dm.DownloadManager.getInstance().init(context);
        final Context dnsContext = context;
        final String dnsAppId = appId;
        com.vivo.mobilead.util.ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                com.vivo.httpdns.HttpDnsSDKService.init(dnsContext, dnsAppId);
            }
        });
        OaidManager.getInstance().setContext(context);
        if (context instanceof Application) {
            ActivityMonitor.getInstance().registerLifecycle((Application) context);
        }
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ErrorReporter.getInstance().start();
        VivoAntiFraud.init(context, new VivoAntiFraud.VivoOption(appId, appId, null, context.getPackageName(),
                true, false, Collections.<String>emptySet()), new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                SdkInfo.getInstance().setInternalId(deviceId, 0);
            }

            @Override
            public void onError(int code) {
                SdkInfo.getInstance().setInternalId("", 0);
            }
        });
        initialized = true;
        return true;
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
        return CacheHelper.getCacheInfo(context);
    }
}
