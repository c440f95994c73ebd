package com.vivo.secboxsdk;

/** A SecBox encryption or decryption failed; the code tells why. */
public class SecBoxCipherException extends Exception {
    private final int code;

    public SecBoxCipherException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SecBoxCipherException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
