/*
 * Declares the contract a platform integration implements: startup, two payment variants, three
 * event overloads and Activity lifecycle hooks that the host forwards. Every member is abstract
 * except trackEvent.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformSdk {
    public abstract boolean init(Context app);

    public abstract void pay(double orderId, double o_site_user_id2, int game_sdk_order_uuid);

    public abstract void pay(double orderId, String o_site_user_id2, int channelCode, double game_sdk_order_uuid, int amount);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String actionId);

    public abstract void event(Context context, String eventId, HashMap<String, String> param);

    /**
     * Has an empty body, so subclasses may override it and otherwise calls do nothing.
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> map) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);
}
