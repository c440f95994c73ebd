package com.vivo.unionsdk.open;

/** The result of the real-name form. */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
