/*
 * Shows a dialog titled with the app's name; OK launches that package's launcher activity and
 * cancel only closes it. release dismisses the dialog and drops it, so call it when the owning
 * activity goes away.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/** Offers to open an app that was just installed from an ad. */
public class PageLoader {
    private final Activity activity;
    private AlertDialog dialog;

    public PageLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(final String packageName, String appName) {
        // A missing or finishing activity gets no dialog, so none is attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        // A package with no launch intent, such as one without a launcher entry or
                        // one not installed, starts nothing.
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
