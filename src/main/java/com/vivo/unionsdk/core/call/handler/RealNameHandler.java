/*
 * Answers a call by asking the ISdkClient for real-name info, then turning the asynchronous
 * outcome into a string map that it passes to the call's callback, one map per outcome.
 */
package com.vivo.unionsdk.core.call.handler;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameHandler implements CallHandler {
    @Override
    public void handle(ISdkClient iSdkClient, final SdkCall sdkCall) {
        // The call's context must be an Activity, or this cast throws ClassCastException before
        // any request is made.
        iSdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> hashMap = new HashMap<>();
                // Failure sends a one-entry map holding the string "true" under its key.
                hashMap.put(StringDecryptor.decryptString(new byte[]{}, 118), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(hashMap);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean z, int i) {
                Map<String, String> hashMap = new HashMap<>();
                // Success sends three entries: a "true" flag, then z and i as strings, so z=false
                // and i=3 become "false" and "3".
                hashMap.put(StringDecryptor.decryptString(new byte[]{}, 231), String.valueOf(true));
                hashMap.put(StringDecryptor.decryptString(new byte[]{}, 48), String.valueOf(z));
                hashMap.put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(i));
                sdkCall.getCallback().onSdkResult(hashMap);
            }
        });
    }
}
