package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Logs an ad's event with its value. */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(AdModel adModel, String event, String value) {
        LogUtil.i(TAG, (adModel == null ? "" : adModel.getAdId()) + " " + event + " " + value);
    }
}
