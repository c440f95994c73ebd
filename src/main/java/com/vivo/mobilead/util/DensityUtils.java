package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/** dp to pixel sums and the screen orientation. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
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
}
