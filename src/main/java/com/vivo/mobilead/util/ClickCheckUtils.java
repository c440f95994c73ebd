package com.vivo.mobilead.util;

import android.os.SystemClock;

import com.vivo.ad.model.AdModel;

/** Lets one click of an ad through and drops the repeats of a quick double tap. */
public class ClickCheckUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean canClick(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
