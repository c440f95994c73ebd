/*
 * A process-wide singleton that passes login results to callbacks registered per activity class
 * and tracks which tracked activities are in the foreground. init binds the application context
 * once and registers lifecycle callbacks. Those callbacks keep currentActivity and the per-class
 * resumed map up to date, and drop a class's callback when one of its instances is destroyed.
 * notifyLoginResult records success in default shared preferences and stores the account key. It
 * then sends login, logout or cancel to every registered callback and reports the result.
 * reportLogin and reportMessage read the context, package name and app type that init sets.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

    /**
     * Created lazily in getInstance, which holds the class lock so concurrent first calls still
     * get one instance.
     */
    private static AccountManager instance;

    /**
     * Application context; once non-null it also blocks any later init call from reconfiguring the
     * manager.
     */
    private Context context;

    private String packageName;

    /**
     * Keyed by the activity's canonical class name, so two instances of one class share a slot and
     * the later registration replaces the earlier one; created on first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;

    /**
     * Most recently resumed activity that ActivityChecker tracks; cleared only when that same
     * instance is destroyed.
     */
    private Activity currentActivity = null;

    /**
     * True only right after a tracked activity resumes; every other lifecycle event sets it back
     * to false.
     */
    private boolean resumed;

    /**
     * Per class name: true after a tracked activity of that class resumes, false after any
     * activity of that class pauses; entries are never removed, only overwritten.
     */
    private HashMap<String, Boolean> resumedStates = new HashMap<>();

    private ReportEntry accountInfo;

    private int appType;

    public ReportEntry getAccountInfo() {
        return accountInfo;
    }

    public boolean hasResumedActivity() {
        // An empty map, or one whose classes have all paused, gives false.
        return resumedStates.containsValue(true);
    }

    public synchronized static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * A second call while a context is already set only logs a warning, so the first package name
     * and app type stay in force.
     */
    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        if (this.context != null) {
            LOG.w(StringDecryptor.decrypt(new byte[]{}, 221), StringDecryptor.decrypt(new byte[]{}, 2));
            return;
        }

        // registerLifecycle casts this context to Application, so init relies on
        // getApplicationContext returning the Application instance.
        this.context = context.getApplicationContext();
        packageName = this.context.getPackageName();
        appType = vivoConfigInfo.getAppType();

        String logBuilder =
                StringDecoder.decode(new byte[]{}, 226) + packageName
                        + StringDecryptor.decrypt(new byte[]{}, 237)
                        + appType;

        LOG.i(StringDecoder.decode(new byte[]{}, 245), logBuilder);

        // 注册生命周期的回调函数
        registerLifecycle((Application) this.context);
    }

    /**
     * A null activity is ignored; a null callback is stored but skipped during dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * Type 0 with non-null info means login, type 2 means logout with code, and anything else is a
     * cancel. For example, (0, null, c) stores false, calls onVivoAccountLoginCancel and reports
     * with a null key and token.
     */
    public void notifyLoginResult(int type, ReportEntry info, int code) {

        if (context != null) {
            // SP保存标示：是否登录成功
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // commit writes synchronously; the flag is true only for a successful login with
            // account info.
            preferences.edit().putBoolean(StringDecryptor.decrypt(new byte[]{}, 76), type == 0 && info != null).commit();
        }

        if (info != null) {
            // 如果有账号信息就保存key
            AccountStore.getInstance(context).setKey(info.getKey());
        }

        // 回调给各个注册的activity
        if (callbacks != null) {
            // Each callback triggers its own report, so with three registered callbacks one login
            // is reported three times, and with no callbacks nothing is reported.
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }

                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String activityName = entry.getKey();
                    String logBuilder = StringDecryptor.decrypt(new byte[]{}, 142) + activityName;
                    LOG.d(StringDecoder.decode(new byte[]{}, 157), logBuilder);
                }

                String logBuilder = StringDecoder.decode(new byte[]{}, 252) + callback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 158), logBuilder);

                if (type == 0 && info != null) {
                    callback.onVivoAccountLogin(info.getUserId(), info.getToken(), info.getUsername());
                    reportLogin(type, info.getKey(), info.getToken());
                } else if (type == 2) {
                    callback.onVivoAccountLogout(code);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLogin(type, null, null);
                }
            }
        }
    }

    /**
     * Type 2 would leave status null, but the shown callers only pass type 0 or a type other than
     * 2.
     */
    private void reportLogin(int type, String key, String token) {
        String status = null;
        if (type == 0) {
            status = StringDecoder.decode(new byte[]{}, 138);
        } else if (type != 2) {
            status = StringDecryptor.decrypt(new byte[]{}, 87);
        }

        HashMap<String, String> extrasValue = new HashMap<String, String>();
        extrasValue.put(StringDecryptor.decrypt(new byte[]{}, 88), StringDecryptor.decrypt(new byte[]{}, 145));
        extrasValue.put(StringDecryptor.decrypt(new byte[]{}, 33), status);
        extrasValue.put(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 114));

        // Key and token are null for cancels, so only successful logins carry account credentials
        // in the report.
        PayReporter.reportWithStatusAndTag(extrasValue, context, appType, packageName, key, token);
    }

    /**
     * Only whether msg is null or empty chooses between the two event values; the message text
     * itself is not sent.
     */
    public void reportMessage(String msg) {

        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 206), new String[]{TextUtils
                .isEmpty(msg) ? StringDecoder.decode(new byte[]{}, 11) : StringDecryptor.decrypt(new byte[]{}, 131)});
    }

    public void jumpToUrl(Activity activity, String url, int requestCode) {

        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else, including null,
        // returns without jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // Launch mode 1001 is sent together with the URL and request code as string parameters.
        int launchMode = 1001;
        params.put(StringDecoder.decode(new byte[]{}, 160), String.valueOf(launchMode));
        params.put(StringDecryptor.decrypt(new byte[]{}, 171), url);
        params.put(StringDecryptor.decrypt(new byte[]{}, 94), String.valueOf(requestCode));

        // 通过Activity跳转时，优先传递currentActivity
        Activity context = this.currentActivity == null ? activity : this.currentActivity;
        // The package name always comes from the passed activity, so activity must be non-null
        // even when currentActivity is used.
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(context, StringDecryptor.decrypt(new byte[]{}, 69), packageName, params);
    }

    public void setAccountInfo(ReportEntry accountInfo) {
        this.accountInfo = accountInfo;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                resumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Untracked activities never become currentActivity and never mark their class as
                // resumed.
                if (ActivityChecker.isTracked(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    resumed = true;
                    resumedStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Reset the resumed state of this activity.
                resumed = false;
                // Runs for every activity, tracked or not, so an untracked class can still get a
                // false entry.
                resumedStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                resumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                resumed = false;
                // Reference comparison clears the field only when the destroyed instance is the
                // one stored.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    // Removal is by class name, so it also drops a callback that another live
                    // instance of the same class registered.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }

}
