/*
 * Sends Android info and error logs only while the static enabled flag is true, which it is not
 * until set elsewhere, and prefixes every tag with one constant string.
 */
package com.vivo.ad.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;
    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(StringDecoder.decodeString(new byte[]{}, 226) + tag, msg);
        }
    }
    public static void error(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 217) + tag, msg, throwable);
        }
    }
}
