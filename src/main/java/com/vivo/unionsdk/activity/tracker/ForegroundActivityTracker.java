/*
 * Extends the lifecycle recorder to remember the most recently resumed main Activity and the most
 * recently resumed other Activity, and turns some transitions into ActivityStateManager state
 * changes. It is also a listener on that manager: mergeActivities registers it, the manager
 * replays states to it, and on STATE_ACTIVITY_FOREGROUND it unregisters and pushes follow-up
 * states. getCurrentActivity prefers the main entry, then the other, then null.
 */
package com.vivo.unionsdk.activity.tracker;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.MainActivityChecker;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * @Description: 获取 App 的当前 Activity。
 * 优先返回最近 resume 的主 Activity，其次返回最近 resume 的其他 Activity，都没有时返回 null。
 * 使用时必须考虑 {@link Activity#isFinishing()} 或手动保证 Activity 非空
 */

public class ForegroundActivityTracker extends ActivityTracker implements ActivityStateListener {

    /**
     * 最近 resume 的主 Activity 的 hashCode
     */
    private int mainActivityHash;

    /**
     * 最近 resume 的其他 Activity 的 hashCode
     */
    private int otherActivityHash;

    public ForegroundActivityTracker() {
    }

    /**
     * 合并已有的 Activity 记录，并注册为状态监听者
     */
    public void mergeActivities(SparseArray<ActivityInfo> trackerActivities) {
        // Entries already recorded here take priority over merged ones. A merged RESUMED entry
        // becomes the main candidate without a main-Activity check, and if several merged entries
        // are RESUMED, the last by index wins.
        for (int i = 0; i < trackerActivities.size(); i++) {
            int key = trackerActivities.keyAt(i);
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 48) + key);
            if (activities.get(key) == null) {
                activities.put(key, trackerActivities.valueAt(i));
                if (trackerActivities.valueAt(i).mState == ActivityStateManager.STATE_ACTIVITY_RESUMED) {
                    mainActivityHash = key;
                }
            }
        }
        // Registering starts the manager's replay on the UI thread, which is how onStateChanged
        // later receives STATE_ACTIVITY_FOREGROUND.
        ActivityStateManager.getInstance().addListener(this);
    }

    public Activity getCurrentActivity() {
        //先取主 Activity
        ActivityInfo activityInfo = activities.get(mainActivityHash);
        LOG.d(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 239) + mainActivityHash + StringDecoder.decode(new byte[]{}, 120) + activityInfo);
        // A destroyed main Activity has no entry left, so this lookup returns null and the search
        // falls through to the other hash.
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        //再取其他 Activity
        activityInfo = activities.get(otherActivityHash);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        return null;
    }

    @Override
    public void recordActivityState(Activity activity, int mState) {
        int hashCode = activity.hashCode();
        //记录前是否还没有任何 Activity
        boolean AppState_foreground = activities.size() == 0;
        boolean AppState_stopped = false;
        boolean AppState_paused = false;

        if (mState == ActivityStateManager.STATE_ACTIVITY_RESUMED) {
            if (MainActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 200));
                mainActivityHash = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 183));
                otherActivityHash = hashCode;
            }
        } else if (mainActivityHash == hashCode && mState == ActivityStateManager.STATE_ACTIVITY_STOPPED) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 220), StringDecryptor.decrypt(new byte[]{}, 206));
            AppState_stopped = true;
        } else if (mainActivityHash == hashCode && mState == ActivityStateManager.STATE_ACTIVITY_PAUSED) {
            LOG.d(StringDecoder.decode(new byte[]{}, 89), StringDecryptor.decrypt(new byte[]{}, 83));
            AppState_paused = true;
        }



        LOG.i(StringDecryptor.decrypt(new byte[]{}, 118), StringDecryptor.decrypt(new byte[]{}, 228) + hashCode + StringDecryptor.decrypt(new byte[]{}, 46) + mState);
        // The array is updated even when the notifications below are skipped.
        super.recordActivityState(activity, mState);
        if (ActivityStateManager.getInstance().getState() == ActivityStateManager.STATE_INITIAL) {
            //初始化未结束也不用继续
            return;
        }
        // One event can cause several setState calls, in this order, and the manager drops any
        // that repeat its current value. For example, the first Activity created into an empty
        // array gives RESUMED, while destroying the last one empties the array and gives
        // DESTROYED.
        if (AppState_foreground) {
            ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_RESUMED);
        }
        if (AppState_stopped) {
            ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_MAIN_ACTIVITY_STOPPED);
        }
        // A paused main Activity maps to STATE_ACTIVITY_STOPPED and a resumed one to
        // STATE_ACTIVITY_PAUSED; a stopped main Activity gives STATE_MAIN_ACTIVITY_STOPPED above.
        if (AppState_paused) {
            ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_STOPPED);
        } else if (mState == ActivityStateManager.STATE_ACTIVITY_RESUMED && MainActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_PAUSED);
        }
        if (activities.size() == 0) {
            ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_DESTROYED);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only FOREGROUND triggers anything; if the replayed state was initial or main-stopped,
        // only STATE_INITIAL arrives and the tracker stays registered.
        if (state == ActivityStateManager.STATE_ACTIVITY_FOREGROUND) {
            //已恢复Activity状态，取消监听
            ActivityStateManager.getInstance().removeListener(this);
            // 补一个 资源就绪的 Activity 处于前台状态
            if (activities.size() > 0) {
                // The tracker has already removed itself, so these setState calls reach only the
                // other listeners.
                ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_RESUMED);
            }
            if (activities.get(mainActivityHash) != null) {
                // PAUSED follows RESUMED only while the main Activity's entry still exists.
                ActivityStateManager.getInstance().setState(ActivityStateManager.STATE_ACTIVITY_PAUSED);
            }
        }
    }
}
