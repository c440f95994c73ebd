package app.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.sdk.core.state.dialog.DialogType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK context: the application, its settings and the activity in front.
 */
public class SdkManager implements Application.ActivityLifecycleCallbacks {

    private static final SdkManager instance = new SdkManager();

    private Application application;
    private Activity currentActivity;
    private app.config.xml.RemoteConfig remoteConfig;

    public static SdkManager getInstance() {
        return instance;
    }

    public static SdkManager getSdkContext() {
        return instance;
    }

    public static SdkManager getCurrent() {
        return instance;
    }

    public void init(Application app) {
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public void setRemoteConfig(app.config.xml.RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** The orientation of the app's current configuration. */
    public int getOrientation() {
        return application == null ? 0 : application.getResources().getConfiguration().orientation;
    }

    /** The app's ad config (assets or the last one stored), read once. */
    public app.config.xml.RemoteConfig getRemoteConfig() {
        if (remoteConfig == null && application != null) {
            remoteConfig = app.config.xml.RemoteConfig.load(application);
        }
        return remoteConfig;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    /** The folder of the SDK's documents within the app's assets: the assets' root. */
    public String getRootDir() {
        return "";
    }

    /** The application's manifest meta-data: the settings behind {@link app.asset.crypto.ConfigStore}. */
    public Bundle getConfigSource() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** Signs the player out of the account; the account server is not in the tree (stand-in). */
    public void logout() {
        app.sdk.game.GameServiceStub.getInstance().request("logout");
    }

    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    public void addListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /** Told when a screen of the given type is shown in the given host. */
    public interface StateListener {
        void onStateChanged(DialogType type, DialogHost host);
    }

    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private int sdkResult = -1;

    /** Told once the SDK services have started (the privacy agreement accepted). */
    public interface ResultListener {
        void onResult(int code);
    }

    /** Adds {@code listener}; told at once when the SDK services have already started. */
    public void addResultCallback(ResultListener listener) {
        resultListeners.add(listener);
        if (sdkResult >= 0) {
            listener.onResult(sdkResult);
        }
    }

    /** The SDK services have started with {@code code} (0). */
    public void reportResult(int code) {
        sdkResult = code;
        for (ResultListener listener : resultListeners) {
            listener.onResult(code);
        }
    }

    /** Reports the event {@code key} with its value and a count to the game analytics listeners. */
    public void trackEvent(String key, String value, int count) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put(key, value);
        com.talmetec.SdkTracker.getInstance().eventValue(application, key, params, count);
    }
}
