/*
 * Keeps one shared set of handlers: a started HandlerThread for each id in threadIds, plus the
 * main looper under id 3. It maps Java thread ids to these ids so getCurrentThreadId can tell
 * which managed thread is running. postTask and its wrappers send runnables to a handler by id and
 * do nothing for an unknown id. release stops the worker loopers and clears the instance, so the
 * next getInstance builds new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import app.text.decrypt.StringDecoder;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {

    /**
     * These are the ids of the background threads built in the constructor. Id 3 is reserved for
     * the main thread and is not in this list.
     */
    private static int[] threadIds = {1, 2, 4, 6, 7};

    private static HandlerManager instance;

    private static String threadNamePrefix = "";

    /**
     * Maps a Java thread id to a manager id, filled in the constructor and emptied by release.
     */
    private Map<Long, Integer> threadIdByLooperId = new HashMap<Long, Integer>();
    private static int threadIdThree = 3;
    private static int threadIdTwo = 2;
    private SparseArray<Handler> handlers = new SparseArray<Handler>();
    private static int threadIdFour = 4;
    private static int threadIdOne = 1;
    private static int threadIdSeven = 7;
    private static int threadIdSix = 6;


    private HandlerManager() {
        for (int threadId : threadIds) {
            HandlerThread handlerThread =
                    new HandlerThread(StringDecoder.decryptString(new byte[] {}, 244) + threadId);
            // The thread must be started before getLooper is called, because getLooper waits for
            // the running thread to create its looper.
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            threadIdByLooperId.put(handlerThread.getLooper().getThread().getId(), threadId);
            handlers.put(threadId, handler);
        }

        // 主线程的UI handler
        Handler uiHandler = new Handler(Looper.getMainLooper());
        threadIdByLooperId.put(uiHandler.getLooper().getThread().getId(), threadIdThree);
        handlers.put(threadIdThree, uiHandler);
    }

    /**
     * Returns -1 for any thread the manager did not create, and for every thread once release has
     * cleared the map.
     */
    private int resolveThreadId(long obj){
        Integer threadId = threadIdByLooperId.get(obj);
        return threadId != null ? threadId.intValue() : -1;
    }

    public static synchronized void release() {

        if (null == instance) {
            return;
        }
        Handler uiHandler = new Handler(Looper.getMainLooper());

        for (Map.Entry<Long, Integer> longIntegerEntry : instance.threadIdByLooperId.entrySet()) {
            // The main thread's entry is skipped because quitting the main looper throws. Its
            // handler is only dropped when the maps are cleared.
            if (Long.valueOf(longIntegerEntry.getKey()) == uiHandler.getLooper().getThread().getId()) {
                continue;
            }

            Handler Handler = instance.getHandler(longIntegerEntry.getValue());
            Handler.removeCallbacksAndMessages(null);
            // quitSafely exists from API 18 and still runs messages that are already due. Older
            // releases fall back to quit, which drops all pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Handler.getLooper().quitSafely();
            } else {
                Handler.getLooper().quit();
            }
        }
        instance.threadIdByLooperId.clear();
        instance.handlers.clear();
        // Clearing the instance makes the next getInstance call create and start a fresh set of
        // threads.
        instance = null;

        return;
    }

    public static HandlerManager getInstance() {
        // Both null checks run while holding the class lock, so concurrent first callers still
        // share one instance.
        synchronized (HandlerManager.class) {
            if (instance == null) {
                synchronized (HandlerManager.class) {
                    if (instance == null) {
                        instance = new HandlerManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 获取当前线程对应的threadId
     */
    public final int getCurrentThreadId() {
        return resolveThreadId(Thread.currentThread().getId());
    }

    /**
     * 获取指定threadId的handler
     */
    public final Handler getHandler(int threadId) {
        // Returns null for an id with no handler, which includes every id after release clears the
        // array.
        return handlers.get(threadId);
    }

    /**
     * 在指定threadId的线程执行，立即执行
     */
    public final void post(Runnable r, int dstThreadId) {
        postTask(r, dstThreadId, false, 0, false);
    }

    /***
     * 在指定的规定时间之后执行，不阻塞当前线程
     * @param r 任务
     * @param dstThreadId 线程Id
     * @param delayMillis 延迟时间，单位毫秒
     * @param removeFromQueue 是否先从队列中删除该任务
     */
    public final void postDelayed(Runnable r, int dstThreadId, long delayMillis, boolean removeFromQueue) {
        postTask(r, dstThreadId, false, delayMillis, removeFromQueue);
    }

    /***
     * 任务执行方法
     * @param r 任务
     * @param dstThreadId 线程Id
     * @param postAtFrontOfQueue 是否插入队列头部
     * @param delayMillis 延迟时间
     * @param removeFromQueue 是否先从队列中删除该任务
     */
    public final void postTask(Runnable r, int dstThreadId, boolean postAtFrontOfQueue,
                         long delayMillis, boolean removeFromQueue){
        Handler handler = getHandler(dstThreadId);
        if (handler == null) {
            return;
        }

        // Removing first keeps only one pending copy of r. For example, reposting a delayed task
        // resets its delay instead of scheduling a second run.
        if (removeFromQueue) {
            handler.removeCallbacks(r);
        }

        // A front-of-queue post ignores delayMillis. Only direct postTask callers can ask for it,
        // because post and postDelayed always pass false.
        if (postAtFrontOfQueue) {
            handler.postAtFrontOfQueue(r);
            return;
        }
        handler.postDelayed(r, delayMillis);

    }
}
