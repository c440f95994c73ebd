package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK shown in its host activity ({@link DialogHostActivity}): it gets the host's
 * lifecycle and back key, and the parameters it was opened with.
 */
public class BaseDialog {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public BaseDialog(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.packageName = activity.getPackageName();
    }

    /** Closes the page with its host. */
    public void close() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void onCreate() {
        enforcePortrait();
    }

    /** Keeps the page in the orientation it needs; the base page takes any. */
    public void enforcePortrait() {
    }

    /** Handles the back key; by default the page closes. */
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }

    public void onDestroy() {
    }

    /** The kind of page (0: a plain page). */
    public int getDialogType() {
        return 0;
    }

    /** Shows the page's own content. */
    public void showDialog() {
    }

    /** The page comes to the front. */
    public void onShow() {
    }

    /** The page leaves the front. */
    public void onHide() {
    }

    /** Whether the page keeps its host from closing on its own. */
    public boolean shouldIntercept() {
        return false;
    }

    /** The player left the page without going on: it closes with its host. */
    public void reportCancel() {
        close();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
