/*
 * Keeps a weak reference to the game activity in a lazily created singleton and uses it to show a
 * dialog of package, version and device details. setActivity has to come before showDebugDialog
 * can show anything; with a cleared or finishing activity it only logs.
 */
package app.ad.overlay;

import app.asset.crypto.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Holds the game activity for overlays and shows the debug dialog over it.
 */
public class ActivityHolder {

    private static final String TAG = "ActivityHolder";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built holder.
     */
    private static volatile ActivityHolder instance;

    /**
     * Weak, so holding the activity never keeps a destroyed one alive.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                if (instance == null) {
                    instance = new ActivityHolder();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void showDebugDialog() {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Logger.logDebug(TAG, "showDebugDialog: no activity");
            return;
        }
        // Stays empty when the package lookup fails, and the dialog is still shown.
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebugWithThrowable(TAG, "showDebugDialog", e);
        }
        // Three lines: the package name, then versionName with versionCode in parentheses, then
        // the maker, model and Android release.
        final String message = activity.getPackageName() + "\n" + version + "\n"
                + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
        // Posted to the UI thread, so showDebugDialog can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
