package com.vivo.httpdns.pipeline;

import com.vivo.httpdns.chain.ChainTask;

/** Watches each step of a chain run. */
public interface ChainListener<T> {
    void onStart(ChainTask.Chain<T> chain, ChainTask<T> task);

    void onResult(ChainTask.Chain<T> chain, ChainTask<T> task, T result);

    void onFinish(ChainTask.Chain<T> chain, ChainTask<T> task);
}
