package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colour strings to colour ints. */
public class ColorUtils {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
