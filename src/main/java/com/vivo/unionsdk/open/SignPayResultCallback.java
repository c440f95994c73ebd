package com.vivo.unionsdk.open;

/** The result of a withhold agreement signing. */
public interface SignPayResultCallback {
    void onSignPayResult(int code, String message);
}
