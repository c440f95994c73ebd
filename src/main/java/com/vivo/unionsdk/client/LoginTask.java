package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.CookieCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The web client's login, on a worker thread: restores the last account's web cookies, then
 * opens the login page on the UI thread.
 */
public class LoginTask extends SafetyTask {
    public final VivoSdkImpl client;
    public final Activity activity;

    public LoginTask(VivoSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).restoreCookies(new CookieCallback() {
            @Override
            public void onFinish() {
                ThreadUtils.runOnUiThread(new ShowLoginTask(new LoginRunnable(LoginTask.this)));
            }
        });
    }
}
