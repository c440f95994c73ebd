package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.ChainTask;

/** Base of the resolution and config interceptors. */
public abstract class BaseInterceptor<T> extends ChainTask<T> {
    public BaseInterceptor(String name) {
        super(name);
    }
}
