/*
 * Static helpers for device facts (user agent, time zone, build, screen width, orientation) and
 * for a view's screen position and size. Both view helpers return a two-element array that holds
 * zeros for a null view.
 */
package com.vivo.mobilead.util;

import android.os.Build;
import android.view.View;

import java.util.TimeZone;

/** Facts about the system and about views on screen. */
public class SystemUtil {

    public static String getUserAgent() {
        // String.valueOf turns a missing property into the text "null".
        return String.valueOf(System.getProperty("http.agent"));
    }

    /** The time zone's offset from UTC in hours. */
    public static int getTimeZoneOffset() {
        // Integer division drops the fraction toward zero, and the raw offset leaves out daylight
        // time: +5:30 gives 19800000 / 3600000 = 5, and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getViewSize(View view) {
        if (view == null) {
            return new int[2];
        }
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(android.content.Context context) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
