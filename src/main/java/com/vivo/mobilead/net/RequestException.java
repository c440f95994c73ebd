package com.vivo.mobilead.net;

/** A request that failed: the SDK's error code and message. */
public class RequestException extends Exception {
    private final int code;
    private final String errorMessage;

    public RequestException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
