/*
 * Handles any call that has no dedicated handler by logging the call name as an error; the call's
 * callback is never invoked.
 */
package com.vivo.unionsdk.core.call.handler;

import app.text.decrypt.StringDecryptor;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class DefaultCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient iSdkClient, SdkCall sdkCall) {
        LOG.e(StringDecryptor.decryptString(new byte[]{}, 51), StringDecryptor.decryptString(new byte[]{}, 2) + sdkCall.getCall());
    }
}
