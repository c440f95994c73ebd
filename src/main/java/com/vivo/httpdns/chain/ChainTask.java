package com.vivo.httpdns.chain;

import java.io.IOException;

/** One step of an interceptor chain. */
public abstract class ChainTask<T> {
    private final String name;

    public ChainTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract T intercept(Chain<T> chain) throws IOException;

    /** The chain as a step sees it: the next steps, the results so far and the request. */
    public interface Chain<T> {
        /** Runs the next step; with none left, hands back the latest result. */
        T proceed() throws IOException;

        /** The next step, or null when this is the last. */
        ChainTask<T> next();

        /** The latest result a step of this chain built. */
        T getResponse();

        /** The latest result if it failed, else null. */
        T getFailure();

        /** Records a step's result as the latest (done by the result's builder). */
        void setResponse(T response);

        RequestChain<T> getTask();
    }
}
