/*
 * Builds GradientDrawables whose corner radius is given in dp and converted to pixels through
 * DensityUtils. The fill is either one solid colour or a two-colour horizontal gradient.
 * createRoundRectDrawable and createBackground return the same result as createRoundDrawable.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/** Rounded backgrounds of the ad views: corner radius in dp, colours as colour strings. */
public class BackgroundUtils {

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. It accepts
     * forms such as "#RRGGBB" or "#AARRGGBB".
     */
    public static GradientDrawable createRoundDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static GradientDrawable createRoundRectDrawable(Context context, float radiusDp, String color) {
        return createRoundDrawable(context, radiusDp, color);
    }

    public static GradientDrawable createBackground(Context context, float radiusDp, String color) {
        return createRoundDrawable(context, radiusDp, color);
    }

    /** A left-to-right gradient from the start to the end colour. */
    public static GradientDrawable createGradientDrawable(Context context, float radiusDp, String startColor, String endColor) {
        // Colours are used in array order, so the start colour sits at the left edge and the end
        // colour at the right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        return drawable;
    }
}
