package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResult;

/** The channel server's answer: its code, message and the channel flag. */
public class FetchResult extends DataResult {
    private String message;
    private boolean flag;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    /** Whether the server answered with success (code 0). */
    public boolean isSuccess() {
        return getCode() == 0;
    }
}
