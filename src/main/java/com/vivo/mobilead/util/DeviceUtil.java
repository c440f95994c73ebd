package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.vivo.mobilead.manager.AdSdkManager;

/** The device kind and the names of ad types, as the ad requests send them. */
public class DeviceUtil {
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_PAD = 2;

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }

    public static int getDeviceType() {
        Context context = AdSdkManager.getInstance().getContext();
        if (context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return DEVICE_PAD;
        }
        return DEVICE_PHONE;
    }

    /** The placement name that requests of an ad type report under. */
    public static String getAdTypeName(int adType) {
        return String.valueOf(adType);
    }
}
