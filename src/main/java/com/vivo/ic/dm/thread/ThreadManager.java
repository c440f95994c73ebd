/*
 * Singleton that holds a cached thread pool and a map of named looper threads. execute hands work
 * to the pool. The post methods look up the PriorityHandlerThread and IdleTimeoutHandler for the
 * given key, creating them lazily under the instance lock, and queue the runnable there. Each
 * handler removes itself through removeHandler after 10 idle seconds, and the next post with that
 * key builds a fresh thread.
 */
package com.vivo.ic.dm.thread;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager
{
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static final int HIGH_THREAD_PRIORITY = 10;

    private static ThreadManager instance;

    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleTimeoutHandler> handlers = new ConcurrentHashMap<>();

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            // Pool threads are PriorityThreads, which raise themselves to foreground priority on
            // start when highPriority is set. The counter numbers their names from 1.
            return new PriorityThread(runnable,
                    StringDecoder.decode(new byte[]{}, 126) + threadCounter.getAndIncrement());
        }
    };

    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 214);

    private ThreadManager() {
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        // The SynchronousQueue holds no tasks, so each execute goes to an idle thread or starts a
        // new one, with no upper bound on thread count. Because core timeout is allowed, every
        // thread, the first four included, exits after 10 idle seconds.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                10, TimeUnit.SECONDS, workQueue, THREAD_FACTORY);
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }

    public synchronized static ThreadManager getInstance()
    {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String key)
    {
        IdleTimeoutHandler handler = handlers.get(key);
        if (handler == null) {
            String message = StringDecryptor.decryptString(new byte[]{}, 1) + key;
            VLog.d(StringDecryptor.decryptString(new byte[]{}, 21), message);

            // The key doubles as the thread name. getLooper blocks until the new thread has
            // prepared its looper.
            HandlerThread thread = new PriorityHandlerThread(key);
            thread.start();
            handler = new IdleTimeoutHandler(key, thread.getLooper());
            handlers.put(key, handler);

        }
        return handler;
    }

    public synchronized void removeHandler(String key)
    {
        String message = StringDecryptor.decryptString(new byte[]{}, 112) + key;
        VLog.d(StringDecryptor.decryptString(new byte[]{}, 168), message);

        // Removing the entry first means the next getHandler call for this key starts a new
        // thread. Looper.quit discards any messages still pending on the old thread.
        Handler handler = handlers.remove(key);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable action, String tag)
    {
        Handler handler = getHandler(tag);
        handler.post(action);
    }

    public void postDelayed(Runnable action, String tag, long delayMillis) {
        Handler handler = getHandler(tag);
        handler.postDelayed(action, delayMillis);
    }

    public void postWithWhat(Runnable action, String tag, int what)
    {
        Handler handler = getHandler(tag);
        // Pending messages with the same what on this key's thread are dropped, so only the latest
        // action stays queued. A what of -27 is the idle quit code, and a what of 0 also matches
        // plain posts.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, action);
        msg.what = what;
        msg.sendToTarget();
    }

    public void postWithWhatDelayed(Runnable action, String tag, int what, long delayMillis) {
        Handler handler = getHandler(tag);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, action);
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
