package com.vivo.unionsdk.utils;

import app.asset.crypto.Logger;

/**
 * The union SDK's log: debug, info, warning and error lines through the app's {@link Logger}.
 */
public class LOG {
    public static void d(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public static void i(String tag, String message) {
        Logger.logInfo(tag, message);
    }

    public static void w(String tag, String message) {
        Logger.logWarn(tag, message);
    }

    public static void e(String tag, String message) {
        Logger.logWarn(tag, message);
    }

    public static void e(String tag, String message, Throwable th) {
        Logger.logDebugWithThrowable(tag, message, th);
    }

    public static boolean DEBUG = false;

    /** The prefix of the log lines, by the side of the channel that writes them. */
    public enum LopPrefix {
        SDKTOAPK
    }

    private static LopPrefix prefix;

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    public static void d(String tag, String message, Throwable th) {
        Logger.logDebugWithThrowable(tag, message, th);
    }

    public static void i(String tag, String message, Throwable th) {
        Logger.logDebugWithThrowable(tag, message, th);
    }

    public static void w(String tag, String message, Throwable th) {
        Logger.logDebugWithThrowable(tag, message, th);
    }
}
