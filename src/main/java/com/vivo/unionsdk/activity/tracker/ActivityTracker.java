/*
 * Records the lifecycle state of every Activity in the application, keyed by the Activity's
 * hashCode, through lifecycle callbacks registered on the Application. Each callback maps to one
 * ActivityStateManager constant and goes through recordActivityState, which subclasses override to
 * act before and after the bookkeeping.
 */
package com.vivo.unionsdk.activity.tracker;

import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * @Description: 跟踪 App Activity 的生命周期
 */

public class ActivityTracker {
    //以 hashCode 记录 App 上所有 Activity 的生命周期状态
    public SparseArray<ActivityInfo> activities;

    /**
     * onCreate maps to STATE_INITIAL and onStart to STATE_ACTIVITY_FOREGROUND; onSaveInstanceState
     * records nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, ActivityStateManager.STATE_INITIAL);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, ActivityStateManager.STATE_ACTIVITY_DESTROYED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, ActivityStateManager.STATE_ACTIVITY_PAUSED);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, ActivityStateManager.STATE_ACTIVITY_RESUMED);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, ActivityStateManager.STATE_ACTIVITY_FOREGROUND);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, ActivityStateManager.STATE_ACTIVITY_STOPPED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    /**
     * 注册
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 注销
     */
    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public ActivityTracker() {
        activities = new SparseArray<>();
    }

    public void recordActivityState(Activity activity, int mState) {
        // Keying by hashCode means two live activities with equal hash codes would share one
        // entry.
        int key = activity.hashCode();
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 216) + key + StringDecryptor.decrypt(new byte[]{}, 142) + mState);
        // A destroyed Activity is removed rather than marked, so the array size drops by one and
        // later lookups of its key return null.
        if (mState == ActivityStateManager.STATE_ACTIVITY_DESTROYED) {
            activities.remove(key);
        } else if (activities.get(key) != null) {
            // An existing entry is updated in place on the same ActivityInfo object; an event for
            // an unseen Activity, such as a pause, creates a new entry.
            activities.get(key).mState = mState;
        } else {
            activities.put(key, new ActivityInfo(activity, mState));
        }
    }

    /**
     * Returns the live array, not a copy, so callers see later updates and any change they make
     * affects the tracker.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
