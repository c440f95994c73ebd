/*
 * Bridges a host activity's lifecycle to a LifecycleRegistry and to SdkBootstrap. Each dispatch
 * method moves the registry to the matching Lifecycle event, and the create, resume, pause,
 * new-intent and result callbacks also pass the activity to the SDK. Resume and new-intent both
 * run handleDeeplink, which flattens the intent's extras and URI query parameters into a string
 * map for AdManager. Gaining window focus triggers AdController's ad check unless AdManager's hide
 * flag is 1.
 */
package app.cdkey.ui;

import ad.controller.AdController;
import app.asset.crypto.Logger;
import app.config.xml.SplashConfig;
import app.sdk.game.AdManager;
import app.stat.Analytics;
import app.stat.SdkBootstrap;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;

/**
 * Feeds an activity's lifecycle events into a LifecycleRegistry and forwards
 * the activity callbacks to the SDK.
 */
public class ActivityLifecycleHook {

    /**
     * Created once per owner. getLifecycle returns this same instance, so observers registered
     * through it see exactly the events the dispatch methods push.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleHook(LifecycleOwner owner) {
        this.lifecycleRegistry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Collects the extras and URI query parameters of an intent aimed at the
     * configured activity and hands them to the AdManager as deeplink params.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        
        final ComponentName component = intent.getComponent();
        if (component != null) {
            final String className = component.getClassName();
            // An intent is ignored if it has no component or if its class name does not contain
            // SplashConfig's getVersionName value, so an implicit intent never yields params.
            if (!className.contains(SplashConfig.getInstance().getVersionName())) {
                return;
            }
        } else {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Every value is stored as a string. For example, an Integer extra 5 becomes "5" and a
        // Boolean true becomes "true".
        HashMap<String, String> map = new HashMap<>();

        // 提取Intent附加参数（Extras）
        if (bundle != null) {
            java.util.Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 171) + key + StringDecoder.decode(new byte[]{}, 28) + bundle.get(key));

                // 获取数据
                Object extraObj = bundle.get(key);
                // Null extras are skipped rather than stored.
                if (extraObj != null) {
                    if (extraObj instanceof String) {
                        map.put(key, bundle.getString(key));
                    } else if (extraObj instanceof Long) {
                        map.put(key, String.valueOf(bundle.getLong(key)));
                    } else if (extraObj instanceof Integer) {
                        map.put(key, String.valueOf(bundle.getInt(key)));
                    } else if (extraObj instanceof Boolean) {
                        map.put(key, String.valueOf(bundle.getBoolean(key)));
                    } else {
                        // Any other type falls back to String.valueOf of the raw object.
                        map.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
        }


        // 获取 Data 中的 URI 参数（如 ?name=test&age=18）
        Uri data = intent.getData();

        if (data != null) {
            java.util.Set<String> paramKeys = data.getQueryParameterNames();
            for (String key : paramKeys) {
                String value = data.getQueryParameter(key);

                // Query parameters are added after the extras, so a shared key keeps the URI
                // value. For example, extra age=17 followed by ?age=18 leaves "18".
                map.put(key, value);
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 238) + key + StringDecryptor.decryptString(new byte[]{}, 63) + value);
            }
        }
        // If the intent has neither extras nor query parameters, AdManager is not called at all.
        if (map.size() > 0) {
            AdManager.getInstance().setDeeplinkParams(map);
        }
    }

    public void dispatchDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The SDK handles the intent before deeplink parsing, so SdkBootstrap sees the new intent even
     * when handleDeeplink ignores it.
     */
    public void dispatchNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.handleNewIntent(activity, intent);
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 69) + intent);
        handleDeeplink(intent);
    }

    public void dispatchResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // The SDK call comes after ON_RESUME is recorded. Because getIntent keeps returning the
        // launch intent until the host replaces it, the same params are sent again on every
        // resume.
        SdkBootstrap.onActivityPrepared(activity);
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 246));
        handleDeeplink(activity.getIntent());
    }


    /**
     * Stop and destroy only update the registry and make no SDK call.
     */
    public void dispatchStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void dispatchPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Besides moving the registry to ON_PAUSE, this passes the activity to
        // SdkBootstrap.onActivityLaunched.
        SdkBootstrap.onActivityLaunched(activity);
    }

    /**
     * Records ON_CREATE first, then lets the SDK see the activity, reports analytics level 4, and
     * applies SplashConfig's fullscreen setup to the activity.
     */
    public void dispatchCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.handleActivityCreated(activity);
        Analytics.reportLevel(4);
        SplashConfig.getInstance().applyFullscreen(activity);
    }

    /**
     * Passes the result straight to SdkBootstrap without touching the registry.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.handleActivityResult(activity, requestCode, resultCode, data);
    }

    public void dispatchStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 69));
    }

    public void handleFocusChanged(boolean hasFocus) {
        int flag = AdManager.getInstance().getHideAdFlag();
        // Only a focus gain can trigger the ad check. A hide flag of 1 suppresses it, and any
        // other value allows it.
        if (hasFocus && flag != 1) {
            AdController.obtainInstance().checkAdTrigger();
        }
    }

    public void noop() { }
}
