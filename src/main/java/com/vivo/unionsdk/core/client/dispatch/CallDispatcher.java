/*
 * Picks a handler for a named SDK call once, when the dispatcher is made, and then runs that
 * handler on whichever client it is given.
 */
package com.vivo.unionsdk.core.client.dispatch;

import com.vivo.unionsdk.core.call.handler.CallHandler;
import com.vivo.unionsdk.core.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Hands a named SDK call to its handler.
 */
public class CallDispatcher {
    private final CallHandler handler;

    /**
     * Private, so instances come only from forCall with their handler already chosen.
     */
    private CallDispatcher(CallHandler handler) {
        this.handler = handler;
    }

    public static CallDispatcher forCall(SdkCall sdkCall) {
        return new CallDispatcher(CallHandlerFactory.create(sdkCall));
    }

    /**
     * The handler is fixed at creation; the call passed here goes to it unchanged.
     */
    public void dispatch(ISdkClient client, SdkCall sdkCall) {
        handler.handle(client, sdkCall);
    }
}
