package com.vivo.unionsdk.core.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Runs one named SDK call on the client.
 */
public interface CallHandler {
    void handle(ISdkClient client, SdkCall sdkCall);
}
