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
}
