package com.vivo.httpdns;

/** Answer of an asynchronous lookup that delivers a full result; failures arrive as for {@link Callback}. */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
