package com.vivo.unionsdk.request;

/**
 * What a union-server request gives back once parsed: the parsed data.
 */
public class DataResult {
    private Object data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
