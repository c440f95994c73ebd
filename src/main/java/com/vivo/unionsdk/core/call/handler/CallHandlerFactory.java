/*
 * Chooses a handler for an SdkCall by its call name: one decoded name gets RealNameHandler, and
 * every other name gets DefaultCallHandler.
 */
package com.vivo.unionsdk.core.call.handler;

import app.text.decrypt.StringDecoder;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {
    public static CallHandler create(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        int index = -1;
        // The hash comparison is a cheap filter before the full equals check, and index stays -1
        // unless both match.
        if (call.hashCode() == 444983309 && call.equals(StringDecoder.decode(new byte[]{}, 195))) {
            index = 0;
        }
        if (index != 0) {
            return new DefaultCallHandler();
        }
        return new RealNameHandler();
    }
}
