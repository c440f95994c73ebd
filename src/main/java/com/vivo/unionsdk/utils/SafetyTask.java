package com.vivo.unionsdk.utils;

/**
 * A task that runs {@link #doTask()} and logs what it throws instead of taking its thread down.
 */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable th) {
            LOG.e("SafetyTask", "task failed: " + getClass().getName(), th);
        }
    }
}
