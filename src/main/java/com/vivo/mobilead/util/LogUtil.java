/*
 * Each method passes its tag and message straight to one Logger method. Several share a target:
 * debug and logDebug both call Logger.logDebug, i and info call logInfo, and e, error and logError
 * call Logger.e.
 */
package com.vivo.mobilead.util;

import app.asset.crypto.Logger;

/** The ad SDK's log, handed on to the app's {@link Logger}. */
public class LogUtil {

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.logWarn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    /**
     * Both Throwable overloads, this one and error, hand the throwable with the message to
     * Logger.logDebugWithThrowable.
     */
    public static void e(String tag, String msg, Throwable t) {
        Logger.logDebugWithThrowable(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.logDebugWithThrowable(tag, msg, t);
    }
}
