/*
 * Runs the OAID lookup on the small thread pool, so the callback is called on a pool thread, not
 * the caller's. A null or empty OAID is reported through onFailure with an IllegalStateException.
 */
package com.vivo.mobilead.device;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceInfoHelper;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

/** Reads the device's OAID from the system's id provider in the background and tells the callback. */
public class IdentifierCallbackHub {

    public static void register(final Context context, final IdCallback callback) {
        // With a null context or callback nothing is run, and no callback is ever made.
        if (context == null || callback == null) {
            return;
        }
        ThreadUtils.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String oaid = DeviceInfoHelper.getOaid(context);
                if (TextUtils.isEmpty(oaid)) {
                    callback.onFailure(new IllegalStateException("no oaid"));
                } else {
                    callback.onSuccess(oaid);
                }
            }
        });
    }
}
