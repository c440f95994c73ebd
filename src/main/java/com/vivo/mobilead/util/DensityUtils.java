/*
 * Converts between dp, sp and pixels using the display metrics of the given context, and reads the
 * current screen orientation. Several methods only forward to dp2px.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/** dp to pixel sums and the screen orientation. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** 1 portrait, 2 landscape (Configuration's values). */
    public static int getScreenOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    public static int px2dp(Context context, int px) {
        // For example, 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, so the result follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxOffset(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** A size in pixels: at least one pixel for a size above zero. */
    public static int dp2pxSize(Context context, float dp) {
        // A dp of 0.1 at density 1 rounds to 0, and the max raises it to 1. A dp of zero or less
        // gives 0.
        return dp > 0 ? Math.max(1, dp2px(context, dp)) : 0;
    }
}
