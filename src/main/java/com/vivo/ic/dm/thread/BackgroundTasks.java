/*
 * Runs work on one shared background HandlerThread, started when the class loads, through static
 * post methods. Each post first sets that thread's Java priority, postUnique replaces pending
 * messages that have the same what code, and cancel removes a runnable that has not run yet.
 */
package com.vivo.ic.dm.thread;

import app.text.decrypt.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundTasks
{

    /**
     * The thread gets foreground Android priority only if PriorityThread.highPriority is already
     * set when this class loads.
     */
    private static HandlerThread thread = new PriorityHandlerThread(StringDecryptor.decryptString(new byte[]{}, 24));
    private static Handler handler;
    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postUnique(int what, Runnable run)
    {
        // A what of 0 also matches plain posts, because those carry what 0.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, run);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable run)
    {
        postDelayed(run, 0, 5);
    }

    public static void postWithPriority(Runnable run, int priority)
    {
        postDelayed(run, 0, priority);
    }

    public static void postDelayed(Runnable run, long delayMillis, int priority)
    {
        // This is applied on every call, so a later post also changes the priority under which
        // already queued tasks run. Thread.setPriority rejects values outside 1 to 10.
        thread.setPriority(priority);
        // Runs directly when already on the background thread and not delayed
        if (thread.getThreadId() != android.os.Process.myTid() || delayMillis > 0) {
            handler.postDelayed(run, delayMillis);
        } else {
            run.run();
        }
    }

    public static void cancel(Runnable runnable)
    {
        handler.removeCallbacks(runnable);
    }

    public interface ValueCallback {
        void onResult(Object value);
    }

}
