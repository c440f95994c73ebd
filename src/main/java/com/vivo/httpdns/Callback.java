package com.vivo.httpdns;

/** Answer of an asynchronous host lookup. */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
