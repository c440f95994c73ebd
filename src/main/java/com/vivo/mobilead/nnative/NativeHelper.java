package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.VOpenLog;

/** Native ad helpers: notes that an ad page showed. */
public class NativeHelper {
    private static final String TAG = "NativeHelper";

    public static void onAdShow() {
        VOpenLog.d(TAG, "ad shown");
    }
}
