/*
 * Starts an update request and, when a filtered result arrives, logs its description. The result
 * goes to UpdateDispatcher only if Wi-Fi is connected at that moment; otherwise it is dropped.
 * handleUpdate only forwards to dispatchUpdate, which only forwards to the dispatcher.
 */
package com.vivo.unionsdk.update.check;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.modules.update.check.request.UpdateDispatcher;
import com.vivo.unionsdk.update.request.UpdateRequest;
import com.vivo.unionsdk.modules.update.check.result.UpdateResult;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class UpdateChecker {
    
    public static void checkForUpdate(Context context) {
        // The anonymous callback captures context and uses it later, whenever UpdateRequest
        // delivers a result.
        UpdateRequest.request(context, new UpdateRequest.UpdateCallback() {
            @Override
            public void onResult(UpdateResult result) {
                // A null result is logged and goes no further.
                if (result == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 146));
                    return;
                }
                String description = StringDecoder.decode(new byte[]{}, 204) + result.description;
                LOG.d(StringDecoder.decode(new byte[]{}, 141), description);
                // Wi-Fi is checked when the result arrives, not when the request is sent.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 59));
                    UpdateChecker.handleUpdate(context, result);
                }
            }
        });
    }

    
    public static void handleUpdate(Context context, UpdateResult result) {
        dispatchUpdate(context, result);
    }

    
    private static void dispatchUpdate(Context context, UpdateResult result) {
        UpdateDispatcher.dispatch(context, result);
    }
}
