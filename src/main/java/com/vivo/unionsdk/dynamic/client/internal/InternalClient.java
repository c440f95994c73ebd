package com.vivo.unionsdk.dynamic.client.internal;

import android.content.ContextWrapper;

import com.vivo.unionsdk.SdkContext;

/**
 * The context the SDK's modules are started with: the app's context as the SDK client sees it.
 */
public class InternalClient extends ContextWrapper {
    private static InternalClient instance;

    private InternalClient() {
        super(SdkContext.getContext());
    }

    public static synchronized InternalClient getInstance() {
        if (instance == null) {
            instance = new InternalClient();
        }
        return instance;
    }
}
