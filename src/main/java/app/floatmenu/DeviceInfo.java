package app.floatmenu;

import app.ui.text.ViewUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

    /** The installed app's version code; 0 when the package is not found. */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
