package com.vivo.unionsdk.request;

/**
 * What a union-server request gives back once parsed: the parsed data.
 */
public class DataResult {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
