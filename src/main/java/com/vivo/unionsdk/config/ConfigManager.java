/*
 * Keeps a locally stored key-value configuration, refreshes it from the server, and notifies
 * listeners on the main thread. init must run first: it creates the ConfigStore, the listener list
 * and the main-looper Handler that the other methods use. refresh queues the listener, then
 * answers at once from the cache when the channel is on the stored hit list or the refresh
 * interval has not passed. Otherwise it answers early from the cache if an earlier refresh time
 * exists, and then calls fetchConfig. The fetch saves the parsed map, records the time and
 * notifies again.
 */
package com.vivo.unionsdk.config;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {

    /**
     * The interval setting is read in minutes and multiplied by this, so the default of 60 means
     * 60 * 60000 = 3,600,000 ms between fetches.
     */
    private static long millisPerUnit = 60 * 1000;
    private static long defaultIntervalSeconds = 60;

    private Context context;
    private ConfigStore configStore;
    private Handler mainHandler;
    /**
     * A Vector, whose add and clear are synchronized, because refresh callers add to it while the
     * main thread iterates and clears it.
     */
    private List<RefreshListener> callbacks;
    private boolean loading;

    public interface RefreshListener {
        void onRefresh();
    }

    private ConfigManager() {
    }

    public static class InstanceHolder {

        /**
         * Built once, during this holder's class initialization on the first get().
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager get() {
            return INSTANCE;
        }

    }

    public static ConfigManager getInstance() {
        return InstanceHolder.get();
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's context, because this singleton
        // lives for the whole process.
        this.context = context.getApplicationContext();
        this.configStore = new ConfigStore(this.context);
        this.callbacks = new Vector<RefreshListener>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defaultValue) {
        return configStore.get(key, defaultValue);
    }

    public void refresh(String channel, RefreshListener callback) {
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 214) + channel);
        if (null != callback) {
            callbacks.add(callback);
        }
        boolean needHit = false;
        String hitlist = configStore.get(StringDecryptor.decrypt(new byte[]{}, 135), "");
        // This is a substring test on the stored text, so channel "12" matches a list "A123,B"; an
        // empty channel never matches.
        if (!TextUtils.isEmpty(channel) && hitlist.contains(channel)) {
            needHit = true;
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 160));
        }
        final long lastRefreshTime = SettingsStore.get(context).getLastRefreshTime();
        try {
            // Example: a stored value of 30 gives 30 * 60000 = 1,800,000 ms. A non-numeric value
            // throws NumberFormatException, which is only logged, so the time check is skipped.
            long refreshInterval = Integer.parseInt(configStore.get(StringDecryptor.decrypt(new byte[]{}, 228), String.valueOf(defaultIntervalSeconds))) * millisPerUnit;
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 167), StringDecryptor.decrypt(new byte[]{}, 113) + refreshInterval);
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 56), StringDecryptor.decrypt(new byte[]{}, 31) + lastRefreshTime);
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 161) + System.currentTimeMillis());
            // 未超过刷新时间不需要刷新
            if (lastRefreshTime + refreshInterval > System.currentTimeMillis()) {
                // With lastRefreshTime 0, meaning nothing recorded, this test fails for any real
                // clock, so a first refresh goes on to fetch unless the channel hit.
                needHit = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 95), StringDecryptor.decrypt(new byte[]{}, 97) + e);
        }
        // 命中渠道或者未到刷新时间则直接回调
        if (needHit) {
            notifyCallbacks();
            return;
        }
        // 已有刷新记录时先用已缓存的配置回调
        if (0 != lastRefreshTime) {
            // On first use there is no cache to report, so listeners wait for the fetch result
            // instead.
            notifyCallbacks();
        }
        // 刷新最新配置
        fetchConfig(channel);
    }

    /**
     * Each run calls the listeners queued when it executes and then clears them, so a listener
     * answered by the early cached notification is not called again after the fetch.
     */
    private void notifyCallbacks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshListener callback : callbacks) {
                    callback.onRefresh();
                }
                callbacks.clear();
            }
        });
    }

    /**
     * Besides the channel, it adds a stored token only on Android 10 (API 29) and later, plus the
     * last account from CookieSyncManager.
     */
    private void fetchConfig(String channel) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 208));
        params.put(StringDecryptor.decrypt(new byte[]{}, 147), channel);
        params.put(StringDecryptor.decrypt(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 140));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConfigStore configStore = new ConfigStore(context);
            String token = configStore.get(StringDecoder.decode(new byte[]{}, 213), "");
            params.put(StringDecryptor.decrypt(new byte[]{}, 179), token);
        }
        String account = CookieSyncManager.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 190), account);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 137) + error.toString());
                // Failure still notifies, so callers waiting on a first refresh get an answer. The
                // cache is left unchanged and no time is stored, so the next refresh fetches
                // again.
                notifyCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The data is the map ConfigParser builds; a null map skips saving but still
                // notifies and stamps the time.
                Map<String, String> maps = (Map<String, String>) result.getData();
                if (maps != null) {
                    configStore.save(maps);
                }
                notifyCallbacks();
                // Storing this time is what lets refresh skip the network until the interval has
                // passed.
                SettingsStore.get(context).setLastRefreshTime(System.currentTimeMillis());
                loading = false;
            }
        };
        DataRequester.request(ResourceText.CONFIG_URL, params, listener, new ConfigParser(context));
    }

}
