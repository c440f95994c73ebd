/*
 * A Runnable whose post() hands itself to HandlerManager with the thread id, front-of-queue flag,
 * delay and remove flag fixed when it was built. A task built with enabled false is never posted.
 */
package com.vivo.mobilead.antifraud.thread;

/** A task for one of the {@link HandlerManager} threads, posted with its own placing and delay. */
public abstract class DelayedTask implements Runnable {
    private final boolean enabled;
    private final int threadId;
    private final boolean atFront;
    private final long delayMillis;
    private final boolean removeFromQueue;

    /**
     * Defaults: not at the front, no delay, and removeFromQueue off.
     */
    public DelayedTask(boolean enabled, int threadId) {
        this(enabled, threadId, false, 0L, false);
    }

    public DelayedTask(boolean enabled, int threadId, boolean atFront, long delayMillis, boolean removeFromQueue) {
        this.enabled = enabled;
        this.threadId = threadId;
        this.atFront = atFront;
        this.delayMillis = delayMillis;
        this.removeFromQueue = removeFromQueue;
    }

    public final void post() {
        if (enabled) {
            HandlerManager.getInstance().postTask(this, threadId, atFront, delayMillis, removeFromQueue);
        }
    }
}
