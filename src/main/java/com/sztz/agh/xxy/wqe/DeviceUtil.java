package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts of the device.
 */
public class DeviceUtil {

    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    /** The screen width in pixels. */
    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The screen size in pixels: width first, then height. */
    public static app.asset.crypto.IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new app.asset.crypto.IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
