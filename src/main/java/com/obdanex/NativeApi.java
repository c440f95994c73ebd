/*
 * Declares a set of native methods with no Java bodies, plus one static callback slot.
 * dispatchResponse hands each id, imageBuff and sz triple to whichever ResponseCallback was
 * registered last, or logs an error when none is.
 */
package com.obdanex;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.util.Log;

public class NativeApi {
    /**
     * Static, so one listener serves the whole process; a later setResponseCallback call replaces
     * the earlier one rather than adding to it.
     */
    private static ResponseCallback listener;

    public static native void CMbzqVRrbQmCluWBgny();
    public static native void PBbnj();

    public static native void QdkTLPudY();
    public static native void ZkWhipesHAmdgR();
    public static native void gnGRIpNoVBK();
    public static native void ylkoVjch();

    public static native void AteBudTmDdkYCr(String value);
    public static native void owWHBGDoQrC(String first, String second);
    public static native void ZfVZYA(String key, float value);
    public static native void hOvMq(int value);

    public static native void MiPUAVwBLteRSIYCMqf(String value);
    public static native void fgepWV(int first, String second, int third);

    public static native void EqIvONKYjVgydqw(String first, String second, float value);
    public static native void THjSWlTJX(String first, String second, float value);

    public static native void HUcfVf(String first, String second, String third, String fourth);
    public static native void bUUuOxqHdyDkUtty(String first, String second, String third, String fourth);

    public static native void NJuSZ(String name, int index, float value);

    public static native void TmKNRqXkvVMIfUAfMZ(String first, String second, String third, float value,
                                          String fifth, String sixth, String seventh);

    public static native void mQHVURcnPjztFc(String name, int index, float value);
    public static native void msPezEqcdXct(String name, int index, float value);

    public static void setResponseCallback(ResponseCallback listener) {
        // Passing null clears the slot, after which dispatchResponse only logs.
        NativeApi.listener = listener;
    }
    public static interface ResponseCallback {
        void onResponse(int id, String imageBuff, String sz);
    }
    // Forwards a response to the registered callback, or logs an error when none is set
    public static void dispatchResponse(int id, String imageBuff, String sz) {
        // The field is copied once, so the null check and the call see the same reference even if
        // the listener is swapped in between.
        ResponseCallback callback = listener;
        if (callback != null) {
            callback.onResponse(id, imageBuff, sz);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 29));
        }
    }
}
