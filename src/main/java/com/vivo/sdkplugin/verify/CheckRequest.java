package com.vivo.sdkplugin.verify;

import java.util.List;

/**
 * A request going through a chain of {@link Checker}s: each one that passes it calls
 * {@link #proceed()}, which hands it to the next; after the last, {@link #onPassed()} runs.
 */
public abstract class CheckRequest {
    private final List<Checker> checkers;
    private int index;

    protected CheckRequest(List<Checker> checkers) {
        this.checkers = checkers;
    }

    /** Starts the chain at its first checker. */
    public void start() {
        index = 0;
        proceed();
    }

    public void proceed() {
        if (index < checkers.size()) {
            checkers.get(index++).check(this);
        } else {
            onPassed();
        }
    }

    protected abstract void onPassed();
}
