/*
 * Wraps android.util.Log, prefixing each tag with a fixed string and returning Log's result.
 */
package com.vivo.secboxsdk.util;

import app.text.decrypt.StringDecryptor;

import android.util.Log;

public final class SecBoxLog {
    private static String addTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        return StringDecryptor.decryptString(new byte[]{}, 61).concat(String.valueOf(tag));
    }

    public static int error(String tag, String msg) {
        return Log.e(addTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(addTag(tag), msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(addTag(tag), msg, tr);
    }
}
