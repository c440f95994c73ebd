package app.floatmenu;

import app.ui.text.ViewUtils;
import app.version.VersionTracker;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

/**
 * Facts about the device and the installed app that the float menu and the privacy dialog use.
 */
public class DeviceInfo {

    /** Android 7.0 or 7.1. */
    public static boolean isAndroid7() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /** Width and height of the screen in pixels. */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        return ViewUtils.getScreenSizePair(context);
    }

    /** The installed app's version code. */
    public static long getAppVersionCode(Context context) {
        return VersionTracker.getVersionCode(context);
    }
}
