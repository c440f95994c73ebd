/*
 * Abstract base for analytics plugins. Hooks for application and activity lifecycle, events,
 * levels, payments, items, rewards, player profile, debug mode and the GL context are abstract, so
 * every subclass must implement all of them. The later hooks, for account id, page timing, first
 * launch, common and custom parameters, and real-time and crash uploads, have empty bodies, so a
 * plugin overrides only the ones it supports and any other call is silently ignored.
 */
package sdk.analytics.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the game-analytics plugins that {@link com.talmetec.SdkTracker} loads by class name and
 * fans its calls out to. Hooks that not every plugin handles do nothing by default.
 */
public abstract class SdkListener {

    public abstract boolean init(Context context);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    /**
     * The three event overloads differ only in what comes with the id: nothing, one label, or a
     * map of string values.
     */
    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * Like event with a map, plus an int duration.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int duration);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String result);

    public abstract void failLevel(String level, String result);

    /**
     * One overload pays in money for an amount of coin. The next buys an item by amount and unit
     * price. Both carry an int source.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * Rewards mirror pay: the first overload grants coin, the second an item by amount and price,
     * each with an int source.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void setPlayerLevel(int level);

    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean debugMode);

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * Empty by default; a plugin without accounts ignores the call.
     */
    public void setAccountId(String accountId) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
    }

    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void trackCustomParameter(String parameter) {
    }

    /**
     * Real-time and crash uploads take maps of Object values, unlike event's maps of String
     * values.
     */
    public void realTimeUpload(String tag, HashMap<String, Object> params) {
    }

    public void crashUpload(String tag, HashMap<String, Object> params) {
    }
}
