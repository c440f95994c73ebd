package com.vivo.httpdns.chain;

/** Answer of a chain run on the client's executor. */
public interface ChainCallback<T> {
    void succeed(T result);

    void failed(int code, String message);
}
