/*
 * Declares native methods that have no Java bodies, plus one static callback slot. Responses reach
 * Java through dispatchResponse, which passes them to whichever ResponseCallback was set last, or
 * logs an error when none is set.
 */
package com.brimefen;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.util.Log;

public class NativeBridge {
    /**
     * One listener serves the whole process; a later setResponseCallback call replaces it, and
     * setting null makes dispatchResponse fall back to logging.
     */
    private static ResponseCallback listener;

    public static native void AuXiwelczxKzVML(String value);
    public static native void RCMWGNnWrylpXbVPqzL(String value);
    public static native void yyBPZ(String value);
    public static native void PCscJPWbRqV(int first, int second);
    public static native void wAJIiGfjf(int first, int second);
    public static native void bUAwYBFHKtUJgXPcjy(int value);

    public static native void YtGxJs(String first, String second, String third);

    public static native void jWruFXBGocdKgxUIdqW(String first, String second, String third);

    public static void setResponseCallback(ResponseCallback listener) {
        NativeBridge.listener = listener;
    }
    public static interface ResponseCallback {
        void onResponse(int id, String imageBuff, String sz);
    }
    // Forwards a response to the registered callback, or logs an error when none is set
    public static void dispatchResponse(int id, String imageBuff, String sz) {
        // Read into a local once, so the null check and the call use the same reference even if
        // the listener is swapped in between.
        ResponseCallback callback = listener;
        if (callback != null) {
            callback.onResponse(id, imageBuff, sz);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 20));
        }
    }
}
