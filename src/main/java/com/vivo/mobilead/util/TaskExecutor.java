/*
 * Hands runnables to the main thread through one shared instance. On the main thread they run at
 * once; from any other thread they are posted.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threads.ThreadUtils;

/** Runs result callbacks on the main thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadUtils.runOnMainThread(runnable);
    }
}
