package com.vivo.unionsdk.utils;

import android.content.Context;

/**
 * Dip to pixel conversion for the SDK's views.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
