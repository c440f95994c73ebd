package com.vivo.httpdns.dispatch;

/** Turns the result of an asynchronous lookup into the caller's callback. */
public interface ResultHandler<T> {
    void handle(T result);
}
