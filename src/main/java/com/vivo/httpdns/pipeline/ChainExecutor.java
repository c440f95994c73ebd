/*
 * Runs a list of steps as a chain: `execute` runs the step at this position and gives it this
 * executor, and `proceed` builds the executor for the next position and runs that step. Positions
 * of one run share a one-element holder, so `setResponse` from any step is visible to
 * `getResponse` and `getFailure` everywhere. The request's chain listener, when present, is told
 * when each step starts, returns and finishes.
 */
package com.vivo.httpdns.pipeline;

import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.response.Response;

import java.io.IOException;
import java.util.List;

/**
 * Runs a list of steps in order: each step gets a chain positioned after it, so it may proceed to the
 * rest (several times, for retries). The latest result is shared by all positions of one run.
 */
public class ChainExecutor<T> implements ChainTask.Chain<T> {
    private final List<ChainTask<T>> tasks;
    private final int index;
    private final RequestChain<T> context;
    /**
     * Shared by reference among all positions created by `proceed`, and new for each public
     * construction.
     */
    private final Object[] latest;

    public ChainExecutor(List<ChainTask<T>> tasks, int index, RequestChain<T> context) {
        this(tasks, index, context, new Object[1]);
    }

    private ChainExecutor(List<ChainTask<T>> tasks, int index, RequestChain<T> context, Object[] latest) {
        this.tasks = tasks;
        this.index = index;
        this.context = context;
        this.latest = latest;
    }

    /** Runs the step at this position. */
    public T execute() throws IOException {
        if (index >= tasks.size()) {
            // Past the last step, whatever a step stored with `setResponse` is returned, or null
            // if nothing was stored.
            return getResponse();
        }
        ChainTask<T> task = tasks.get(index);
        ChainListener<T> listener = context.getChain();
        if (listener != null) {
            listener.onStart(this, task);
        }
        try {
            T result = task.intercept(this);
            if (listener != null) {
                // `onResult` fires only on a normal return; `onFinish` fires whether the step
                // returns or throws.
                listener.onResult(this, task, result);
            }
            return result;
        } finally {
            if (listener != null) {
                listener.onFinish(this, task);
            }
        }
    }

    @Override
    public T proceed() throws IOException {
        // Each call makes a new position, so a step can call `proceed` again to re-run the rest,
        // for example once per server.
        return new ChainExecutor<>(tasks, index + 1, context, latest).execute();
    }

    @Override
    public ChainTask<T> next() {
        return index + 1 < tasks.size() ? tasks.get(index + 1) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getResponse() {
        return (T) latest[0];
    }

    @Override
    public T getFailure() {
        T response = getResponse();
        // A successful `Response` counts as no failure. Any other value, including a
        // non-`Response` result or null, is returned as is.
        if (response instanceof Response && ((Response) response).isSuccess()) {
            return null;
        }
        return response;
    }

    @Override
    public void setResponse(T response) {
        latest[0] = response;
    }

    @Override
    public RequestChain<T> getTask() {
        return context;
    }
}
