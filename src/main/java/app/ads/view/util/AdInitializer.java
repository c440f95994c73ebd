/*
 * Starts the vivo unified ad SDK at most once between resets and marks it ready on the main
 * thread. init calls UnifiedAdLoader.init synchronously, then posts a task that sets the success
 * flag, records the time and runs the one registered callback. A callback set after that task has
 * run is not called.
 */
package app.ads.view.util;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.unified.UnifiedAdLoader;

/**
 * Starts the vivo ad SDK once for the app id and tells who waits for it when it is ready.
 */
public class AdInitializer {

    private static final String TAG = "AdInitializer";
    private static AdInitializer instance;

    private boolean initSuccess;
    private boolean initializing;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }

    public void init(Application application, String appId) {
        // A repeat call does nothing while the posted task is pending or after success.
        if (initSuccess || initializing) {
            return;
        }
        // An empty app id or a false result from the SDK leaves both flags false, so a later init
        // can try again.
        if (TextUtils.isEmpty(appId) || !UnifiedAdLoader.init(application, appId)) {
            Logger.logDebug(TAG, "ad SDK not started: no app id");
            return;
        }
        initializing = true;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                initializing = false;
                initSuccess = true;
                // Wall-clock milliseconds; the value stays 0 until success and returns to 0 after
                // reset.
                initTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }

    /** The SDK is to be started anew (a new app start). */
    public void reset() {
        initSuccess = false;
        initializing = false;
        initTime = 0;
    }
}
