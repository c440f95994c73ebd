package com.vivo.ic;

import android.os.Build;

public class SystemUtils {
    private static final String VIVO_BRAND = "vivo";

    /** True when the device maker is vivo (HTTP-DNS and operator checks run only there). */
    public static boolean isVivoPhone() {
        return VIVO_BRAND.equalsIgnoreCase(Build.MANUFACTURER) || VIVO_BRAND.equalsIgnoreCase(Build.BRAND);
    }

    /** The device's product (model) name sent with ad requests. */
    public static String getProductName() {
        return Build.MODEL;
    }
}
