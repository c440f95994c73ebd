/*
 * Base of the social agents. It holds the context and an inited flag that init sets, and declares
 * the login, user-info, share, invite and launch requests as abstract methods for each agent to
 * implement. It also gives empty lifecycle hooks that a subclass overrides only where its SDK
 * needs them. The context stays null until init runs.
 */
package com.sdk.social.platform;

import app.callback.ResultCallback;
import app.callback.ResultData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * A social agent (a social app's login, share, invite and mini-program SDK) as SocialManager loads it
 * by class name: {@link #init} once, the activity's lifecycle, then the requests, each answered
 * through a {@link ResultCallback}.
 */
public abstract class AbstractSocialPlatform {
    /**
     * Set only by init, so a subclass that reads it before init gets null.
     */
    protected Context context;
    /**
     * Set to true in init before onInited runs, so the callback already sees isInited() as true.
     * Nothing here resets it.
     */
    private boolean inited;

    /** Keeps the context, sets the agent up and runs {@code onInited} once it is ready. */
    public void init(Context context, Runnable onInited) {
        this.context = context;
        inited = true;
        // Runs synchronously on the calling thread. A null Runnable throws NullPointerException
        // after the context and the flag are already set.
        onInited.run();
    }

    public boolean isInited() {
        return inited;
    }

    public abstract int getType();

    public abstract boolean isSupport();

    public abstract boolean isLogined();

    public abstract void login(ResultCallback callback);

    public abstract void login(int loginType, ResultCallback callback);

    public abstract void logout();

    public abstract ResultData getLoginResult();

    public abstract ResultData getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> params);

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback, int type);

    public abstract void share(HashMap<String, String> params, ResultCallback callback);

    public abstract void shareWithDialog(HashMap<String, String> params, ResultCallback callback);

    public abstract void invite(HashMap<String, String> params, ResultCallback callback);

    public abstract boolean inviteEnable();

    public abstract void launchMiniProgram(String programId, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String title, String ws, ResultCallback callback);

    public abstract void askPeopleForSomething(int requestCode, String[] permissions, String deniedTitle,
                                               String deniedMessage, ResultCallback callback);

    /**
     * These hooks do nothing by default. Each one fires only if the host forwards that activity
     * event to the agent.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
