package com.vivo.unionsdk.open;

/** The answer of the client verification: passed, or refused with a code. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
