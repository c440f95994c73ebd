/*
 * Reads a numeric result carried by a callback command and reports it through
 * SdkManager.notifyPluginResult, logging the origin and flag parameters on the way.
 */
package com.vivo.sdkplugin.callback;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback {

    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isCallReady) {
        // When the call is not ready, nothing is reported, not even an error code.
        if (!isCallReady) {
            return;
        }
        // 103 if an error escapes, 104 if the result cannot be read
        int result = 103;
        try {
            String origin = this.getParam(StringDecoder.decodeString(new byte[]{}, 88));
            String flag = this.getParam(StringDecryptor.decryptString(new byte[]{}, 67));
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 108) + origin + StringDecryptor.decryptString(new byte[]{}, 148) + flag);
            // Integer.valueOf throws NumberFormatException for a null or non-numeric flag such as
            // "abc", so the catch reports 104; a flag of "0" reports 0.
            result = Integer.valueOf(flag);
        } catch (Exception e) {
            result = 104;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 39) + e);
        } finally {
            // Because this sits in finally, one result is reported on every path past the ready
            // check.
            SdkManager.getInstance().notifyPluginResult(result);
        }

    }
}
