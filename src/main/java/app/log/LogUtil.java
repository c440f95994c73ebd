/*
 * Wraps android.util.Log so that every tag passes through prefixTag before logging. Each level has
 * a two-argument overload and a Throwable overload, and each returns the int that the matching Log
 * call returns.
 */
package app.log;

import android.util.Log;

public class LogUtil {
    /**
     * The Throwable overloads hand tr to Log, so its stack trace is logged after msg.
     */
    public static int verbose(String tag, String msg, Throwable tr) {
        return Log.v(prefixTag(tag), msg, tr);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return Log.d(prefixTag(tag), msg, tr);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(prefixTag(tag), msg, tr);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(prefixTag(tag), msg, tr);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    /**
     * String concatenation turns a null tag into the text "null", and any other tag comes back
     * with the same characters.
     */
    public static String prefixTag(String tag) {
        return "" + tag;
    }

    public static int debug(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int verbose(String tag, String msg) {
        return Log.v(prefixTag(tag), msg);
    }
}
