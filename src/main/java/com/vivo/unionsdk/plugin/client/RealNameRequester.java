/*
 * Issues the real-name query as an SdkCall on the given Activity and maps the call's string-keyed
 * result back onto VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameRequester {
    public static void request(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        SdkCallback callback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // Success needs the flag entry to parse as true, and a missing or unparsable entry
                // counts as false, which reports failure.
                if (Helpers.stringToBoolean(map.get(StringDecryptor.decryptString(new byte[]{}, 238)), false)) {
                    // Missing values default to false and 0, so a map holding only a true flag
                    // yields onGetRealNameInfoSucc(false, 0).
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{}, 174)), false), Helpers.stringToInt(map.get(StringDecryptor.decryptString(new byte[]{}, 245)), 0));
                    return;
                }
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }
        };
        SdkCall.newCall(StringDecryptor.decryptString(new byte[]{}, 198)).withContext(activity).setCallback(callback).call();
    }
}
