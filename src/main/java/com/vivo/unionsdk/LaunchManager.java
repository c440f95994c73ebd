package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Follows the game between foreground and background for the game-centre service session: when
 * it went to the background and how long it has been in front.
 */
public class LaunchManager {
    private static final String TAG = "LaunchManager";

    private final Context context;
    private final int appType;
    private boolean inBackground;
    private long foregroundSince;
    private boolean activityResumed;

    public LaunchManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
        this.foregroundSince = System.currentTimeMillis();
    }

    /** The game-centre session starts with the game in front. */
    public void start() {
        enterForeground();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void enterForeground() {
        inBackground = false;
        foregroundSince = System.currentTimeMillis();
        LOG.d(TAG, "foreground, app type " + appType);
    }

    public void enterBackground() {
        inBackground = true;
        LOG.d(TAG, "background after " + (System.currentTimeMillis() - foregroundSince) + " ms in front");
    }

    public void onActivityResumed() {
        activityResumed = true;
    }

    public void onActivityPaused() {
        activityResumed = false;
    }
}
