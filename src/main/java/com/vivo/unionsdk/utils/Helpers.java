package com.vivo.unionsdk.utils;

import android.text.TextUtils;

/**
 * Small conversions the union SDK applies to the string values of its maps and configs.
 */
public class Helpers {
    /** "true"/"false" (any case) as a boolean; {@code defValue} when empty or anything else. */
    public static boolean stringToBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defValue;
    }

    /** The decimal integer in {@code value}; {@code defValue} when empty or not a number. */
    public static int stringToInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
