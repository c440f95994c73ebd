/*
 * Gives static access to the background threads: execute queues a runnable on the four-thread
 * pool, and submit runs a callable on the cached pool and returns its Future.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threads.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** The SDK's background pool. */
public class ThreadPool {

    public static void execute(Runnable runnable) {
        ThreadUtils.executeOnPool(runnable);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return ThreadUtils.submitCallable(task);
    }
}
