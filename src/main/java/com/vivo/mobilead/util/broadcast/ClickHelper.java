package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.util.AdClickUtil;

/** Click messages of an ad: the ad's listeners hear the SDK activities' broadcasts keyed by the ad's id. */
public class ClickHelper {

    public static void register(AdModel adModel, ActivityClickListener listener) {
        if (adModel == null) {
            return;
        }
        BroadcastManager.getInstance().addCallback(adModel.getAdId(), listener);
        BroadcastManager.getInstance().registerAction(adModel.getAdId());
    }

    public static void unregister(AdModel adModel) {
        if (adModel != null) {
            BroadcastManager.getInstance().removeCallbacksFor(adModel.getAdId());
        }
    }

    /** A click message from an SDK activity: the click goes on to the ad's page from that activity. */
    public static void handleMessage(BroadcastMessage message, AdModel adModel, Activity activity) {
        if (message == null || adModel == null || activity == null || activity.isFinishing()) {
            return;
        }
        AdClickUtil.dispatchClick(activity, adModel, new AdClickData());
    }
}
