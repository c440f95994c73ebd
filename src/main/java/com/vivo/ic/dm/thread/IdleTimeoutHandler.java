/*
 * Handler that retires its own looper thread once the thread goes idle. Every send records the
 * latest scheduled uptime in deadline and cancels any pending quit. After each dispatch, if that
 * time has passed, a quit message is queued 10 seconds out. Handling that message removes this
 * handler from ThreadManager by key, which quits the looper, and sets quit so that no further quit
 * is scheduled.
 */
package com.vivo.ic.dm.thread;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

public class IdleTimeoutHandler extends Handler {
    private static final String tag = null;
    private static final boolean debug = true;

    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int QUIT_WHAT = -27;

    private final String key;
    private boolean quit = false;
    private long deadline = -1;

    public IdleTimeoutHandler(String key, Looper looper) {
        super(looper);
        this.key = key;

        log(StringDecoder.decode(new byte[]{}, 148));
    }

    private void scheduleQuit() {
        if (quit) {
            return;
        }

        // Example: a message due at 5000 and dispatched at 5000 gives 0, so a quit is queued for
        // 15000. If another send is due at 8000, this gives -3000 and nothing is scheduled until
        // that later message runs.
        long delay = SystemClock.uptimeMillis() - deadline;
        log(StringDecoder.decode(new byte[]{}, 157) + delay + StringDecryptor.decryptString(new byte[]{}, 215));
        // No message is pending any more, so quit after the idle timeout
        if (delay >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecryptor.decryptString(new byte[]{}, 115) + msg.what);
        super.dispatchMessage(msg);

        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 62) + msg.what);
        // Runnable messages run inside dispatchMessage and never reach here. So a caller's message
        // with what -27 and no runnable is taken as the quit request.
        if (msg.what == QUIT_WHAT) {
            ThreadManager.getInstance().removeHandler(this.key);

            removeMessages(QUIT_WHAT);
            quit = true;
            return;
        }
        super.handleMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecryptor.decryptString(new byte[]{}, 20) + msg.what);

        if (msg.what != QUIT_WHAT) {
            if (deadline < uptimeMillis) {
                deadline = uptimeMillis;

                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String message) {
        message = key + StringDecryptor.decryptString(new byte[]{}, 115) + message;

        if (debug) {
            VLog.d(StringDecryptor.decryptString(new byte[]{}, 159), message);
        }
    }

}
