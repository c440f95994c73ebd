/*
 * Gives the union SDK one handler on the main looper and one worker pool whose threads are
 * numbered by a shared counter. SafetyTask work can be posted to the UI thread with a delay, taken
 * back off it before it runs, or run on a worker thread.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The union SDK's threads: the UI thread's handler and a pool of worker threads.
 */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Starts at 1, so the first thread is "unionsdk-worker-1". It is atomic because the pool
        // may ask for new threads from several threads at once.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "unionsdk-worker-" + count.getAndIncrement());
        }
    };

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates a new one whenever all are busy. The code sets
     * no upper bound on the thread count.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(sThreadFactory);

    /** Runs at once when already on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        // A call made from the main thread therefore runs synchronously, before this method
        // returns, instead of waiting for the next looper turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, SafetyTask task) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(SafetyTask task) {
        // Callbacks are matched by the task object itself. Only the same SafetyTask instance that
        // was passed to runOnUiThread(long, task) is removed.
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKERS.execute(task);
    }
}
