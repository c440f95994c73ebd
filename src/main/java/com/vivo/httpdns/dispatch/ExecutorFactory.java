/*
 * Builds thread pools whose threads all carry one fixed name and a chosen daemon flag.
 */
package com.vivo.httpdns.dispatch;

import app.text.decrypt.StringDecryptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    public synchronized static ExecutorService newExecutor() {
        // With zero core threads, no upper bound and a SynchronousQueue, each task goes to an idle
        // thread or a new one. Idle threads end after 60 seconds, and these threads are
        // non-daemon.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory(StringDecryptor.decryptString(new byte[]{}, 167), false));
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

}
