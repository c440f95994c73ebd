/*
 * Carries a request failure code and, only for code 0, a decoded message; getMessage returns null
 * for any other code.
 */
package com.vivo.unionsdk.request;

import app.text.decrypt.StringDecoder;

public class LoadError {
    private int code = -1;//异常code
    private String message;//异常信息

    public LoadError(int errorCode) {
        code = errorCode;
        if (errorCode == 0) {
            message = StringDecoder.decodeString(new byte[]{}, 168);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
