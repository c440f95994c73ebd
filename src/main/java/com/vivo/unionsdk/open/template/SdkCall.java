package com.vivo.unionsdk.open.template;

import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * A named SDK call with its context and callback; {@link #call()} hands it to the union SDK's
 * client, whose dispatcher picks the handler for the name.
 */
public class SdkCall {
    private final String call;
    private Object context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Object context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getCall() {
        return call;
    }

    public Object getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    public void call() {
        VivoUnionSDK.doCall(this);
    }
}
