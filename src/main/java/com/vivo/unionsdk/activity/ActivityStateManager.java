/*
 * Holds one process-wide lifecycle state as an int and passes each change to registered listeners.
 * setState stores a new value and calls every listener synchronously on the caller's thread.
 * addListener also replays a built-up sequence of states on the UI thread, so a late listener
 * catches up to the state at the moment it registered. initialize must run first: it hooks the
 * foreground tracker into the application's lifecycle callbacks and merges known activities, and
 * that merge adds the tracker itself as a listener.
 */
package com.vivo.unionsdk.activity;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracker.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Activity 管理器，保存 App 当前的 Activity 状态，
 * 状态变化时通知已注册的 {@link ActivityStateListener}。
 */

public class ActivityStateManager {

    private List<ActivityStateListener> listeners;
    /**
     * Starts at STATE_INITIAL; the foreground tracker sends no notifications while the value is
     * still STATE_INITIAL.
     */
    private int state;

    /**
     * onPause
     */
    public static final int STATE_ACTIVITY_PAUSED = 4;
    /**
     * onStop
     */
    public static final int STATE_ACTIVITY_STOPPED = 5;

    /**
     * onResume
     */
    public static final int STATE_ACTIVITY_RESUMED = 3;
    /**
     * onDestroy
     */
    public static final int STATE_ACTIVITY_DESTROYED = 6;

    /**
     * onStart
     */
    public static final int STATE_ACTIVITY_FOREGROUND = 2;

    /**
     * 初始状态，也用于 onCreate
     */
    public static final int STATE_INITIAL = 1;

    /**
     * 主 Activity 已 onStop
     */
    public static final int STATE_MAIN_ACTIVITY_STOPPED = 7;
    private ForegroundActivityTracker foregroundTracker;

    public int getState() {
        return state;
    }

    public static ActivityStateManager getInstance() {

        return SingletonHolder.getInstance();
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The JVM initialises the holder class once, on first use, so INSTANCE is built lazily and
     * getInstance needs no locking.
     */
    public static class SingletonHolder {
        private static final ActivityStateManager INSTANCE = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return INSTANCE;
        }
    }

    private ActivityStateManager() {
        listeners = new ArrayList<>();
        state = STATE_INITIAL;
        foregroundTracker = new ForegroundActivityTracker();
    }

    /**
     * 通知 Listener 当前状态
     */
    private void syncListenerWithState(ActivityStateListener listener) {
        // The state is captured now, so the posted replay matches registration time even if
        // setState runs before the UI thread executes it.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Replay always starts at STATE_INITIAL and then adds the steps leading to the
                // captured state: a captured PAUSED gives INITIAL, FOREGROUND, RESUMED, PAUSED,
                // while STATE_MAIN_ACTIVITY_STOPPED gives only INITIAL.
                listener.onStateChanged(STATE_INITIAL);
                if (currentState == STATE_ACTIVITY_FOREGROUND || currentState == STATE_ACTIVITY_DESTROYED) {
                    listener.onStateChanged(STATE_ACTIVITY_FOREGROUND);
                }
                if (currentState == STATE_ACTIVITY_RESUMED || currentState == STATE_ACTIVITY_STOPPED) {
                    listener.onStateChanged(STATE_ACTIVITY_FOREGROUND);
                    listener.onStateChanged(STATE_ACTIVITY_RESUMED);
                }

                if (currentState == STATE_ACTIVITY_PAUSED) {
                    listener.onStateChanged(STATE_ACTIVITY_FOREGROUND);
                    listener.onStateChanged(STATE_ACTIVITY_RESUMED);
                    listener.onStateChanged(STATE_ACTIVITY_PAUSED);
                }
            }
        });
    }

    /**
     * 注册，初始化后方可使用
     */
    public void initialize(Context context, SparseArray<ActivityInfo> activities) {
        // Callbacks are registered before the merge, and the merge ends by adding the tracker as a
        // listener, which schedules its replay.
        foregroundTracker.register(context);
        foregroundTracker.mergeActivities(activities);
    }


    public Activity getCurrentActivity() {
        return foregroundTracker.getCurrentActivity();
    }

    public void addListener(ActivityStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay runs even for a listener that was already present, so adding it twice
        // delivers the sequence twice.
        syncListenerWithState(listener);
    }

    public void setState(int newState) {
        if (state == newState) {
            // An unchanged value is only logged, so setState never notifies for it.
            LOG.d(StringDecoder.decode(new byte[]{}, 144), StringDecryptor.decrypt(new byte[]{}, 122) + newState);
            return;
        }
        state = newState;
        LOG.d(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 14) + newState);
        // Iterating a copy lets a listener remove itself during notification, as the foreground
        // tracker does, without a ConcurrentModificationException.
        List<ActivityStateListener> copyList = new ArrayList<>(listeners);
        for (ActivityStateListener listener : copyList) {
            listener.onStateChanged(newState);
        }
    }
}
