/*
 * A SafetyTask that, when run, asks the shared AccountManager to open a URL on the activity held
 * by the given LoginRunnable's login task, then reports an event for that same activity through
 * PayReporter.
 */
package com.vivo.unionsdk.client;

import app.text.decrypt.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class ShowLoginTask extends SafetyTask {
    public final LoginRunnable loginRunnable;

    public ShowLoginTask(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().jumpToUrl(this.loginRunnable.loginTask.activity, StringDecryptor.decryptString(new byte[]{}, 52), 0);
        Activity activity = this.loginRunnable.loginTask.activity;
        PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[]{}, 230), new String[0]);
    }
}
