/*
 * Reads the display's current width and height in pixels from the context's resources and wraps
 * them in an AdSize; for example, a 1080 by 2400 screen gives AdSize(1080, 2400).
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdSize;

/** The screen size ads are requested for. */
public class AdSizeManager {
    private static final AdSizeManager INSTANCE = new AdSizeManager();

    public static AdSizeManager getInstance() {
        return INSTANCE;
    }

    public AdSize getAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSize(metrics.widthPixels, metrics.heightPixels);
    }
}
