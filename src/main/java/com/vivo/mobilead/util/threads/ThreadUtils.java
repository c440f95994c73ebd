/*
 * Holds the SDK's shared threads and the calls that route runnables to them: a fixed four-thread
 * pool, a fixed two-thread pool, a cached pool for callables, one background HandlerThread and a
 * handler on the main looper. Each of these sits in a static field of its own nested class, so it
 * is created on the first call that touches that class. All main-thread posting and removal goes
 * through the same handler, so a runnable posted by postMainDelayed can be withdrawn by passing
 * the same instance to cancelMainCallback or removeMainCallback, which behave alike.
 */
package com.vivo.mobilead.util.threads;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池辅助类
 */
public class ThreadUtils {
    public static class FourThreadPool {
        /**
         * Core and maximum sizes are both four and the queue is unbounded, so the pool never grows
         * past four threads and extra tasks wait in order; the 15-second keep-alive does not
         * retire these core threads unless core timeout is enabled.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(StringDecryptor.decryptString(new byte[]{},6)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class TwoThreadPool {
        /**
         * Same shape as the four-thread pool with two threads: at most two of its tasks run at
         * once and the rest wait in the queue.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(StringDecoder.decryptString(new byte[]{},16)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class CachedThreadPool {
        //无限线程池
        private static ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecryptor.decryptString(new byte[]{},35)));

        /**
         * The cached pool reuses threads idle under sixty seconds and otherwise creates a new one,
         * so submitted callables never wait in a queue.
         */
        public static ExecutorService getExecutor() {
            return executor;
        }
    }

    public static class WorkerThreadHandler {
        /**
         * The thread is started in the static block before its looper is read, because getLooper
         * returns null for a thread that is not alive and the Handler needs a looper.
         */
        private static final HandlerThread thread = new HandlerThread(StringDecoder.decryptString(new byte[]{},27));
        private static Handler handler;
        static {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainThreadHandler {
        /**
         * Bound to the main looper, so whichever thread posts, the runnable runs on the main
         * thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    /**
     * 在四路线程池中执行任务
     */
    public static void executeOnPool(Runnable command) {
        FourThreadPool.getExecutor().execute(command);
    }

    /**
     * 在两路线程池中执行任务
     */
    public static void executeOnSmallPool(Runnable command) {
        TwoThreadPool.getExecutor().execute(command);
    }

    /**
     * 如果当前线程为主线程，在四路线程池中执行任务；否则，直接执行任务
     */
    public static void runOnPoolIfMainThread(Runnable command) {
        // Comparing loopers tells the main thread apart; a plain thread with no looper gets null
        // from myLooper and so runs the command itself.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            FourThreadPool.getExecutor().execute(command);
        } else {
            command.run();
        }
    }

    public static void runOnMainThread(Runnable command) {
        // On the main thread the command runs before this returns; elsewhere it runs later, after
        // the post, so callers can't count on it having run.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            MainThreadHandler.getHandler().post(command);
        }
    }

    /**
     * 提交Callable任务到 无限线程池中
     */
    public static <T> Future<T> submitCallable(Callable<T> task) {
        return CachedThreadPool.getExecutor().submit(task);
    }

    /**
     * 删除主线程的任务
     */
    public static void removeMainCallback(Runnable command) {
        MainThreadHandler.getHandler().removeCallbacks(command);
    }

    public static void postWorkerDelayed(Runnable runnable, long delayMillis) {
        // Clears every pending runnable and message on the worker handler first, so only the
        // runnable posted last stays scheduled: two quick calls leave just the second.
        WorkerThreadHandler.getHandler().removeCallbacksAndMessages(null);
        WorkerThreadHandler.getHandler().postDelayed(runnable, delayMillis);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        // Delayed main-thread posts keep their own schedule until run or withdrawn by passing the
        // same runnable instance to a removal call.
        MainThreadHandler.getHandler().postDelayed(runnable, delayMillis);
    }

    public static void cancelMainCallback(Runnable runnable){
        MainThreadHandler.getHandler().removeCallbacks(runnable);
    }
}
