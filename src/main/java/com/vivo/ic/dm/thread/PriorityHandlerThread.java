package com.vivo.ic.dm.thread;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {
    private static final String tag = null;

    /**
     * Constructs a HandlerThread.
     *
     * @param name The thread's name.
     */
    public PriorityHandlerThread(String name) {
        super(name, isHighPriority(name) ? android.os.Process.THREAD_PRIORITY_FOREGROUND : 0);
    }

    private static boolean isHighPriority(String name) {
        boolean highPriority = PriorityThread.highPriority;
        String message = StringDecoder.decode(new byte[]{}, 182) + highPriority + StringDecryptor.decryptString(new byte[]{}, 29) + name;
        VLog.d(StringDecoder.decode(new byte[]{}, 185), message);

        return highPriority;
    }

    /**
     * Constructs a HandlerThread.
     *
     * @param name     The thread's name.
     * @param priority The thread's priority.
     */
    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

}
