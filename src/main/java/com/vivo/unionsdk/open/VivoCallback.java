package com.vivo.unionsdk.open;

/** The answer to a command sent through the SDK. */
public interface VivoCallback {
    void onCallbackResult(String command, String code, String result);
}
