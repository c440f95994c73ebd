package com.vivo.mobilead.util;

import app.asset.crypto.Logger;

/** The SDK's open (always on) log. */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.logWarn(tag, msg);
    }
}
