/*
 * Builds a new AlertDialog on every showTab call, with one field of the ad's app info as its
 * message, and keeps only the latest one for isShowing.
 */
package com.vivo.ad.view;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/** The app info dialog of an app ad, opened on one of its tabs: 0 permissions, 1 rules, 2 privacy. */
public class AppInfoDialog {
    private final Context context;
    private final AdModel adModel;
    private AlertDialog dialog;

    public AppInfoDialog(Context context, AdModel adModel, String sourceAppend) {
        this.context = context;
        this.adModel = adModel;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showTab(int tab) {
        AdAppInfo appInfo = adModel.getAppInfo();
        String[] tabs = {appInfo == null ? "" : appInfo.getName(), appInfo == null ? "" : appInfo.getVersionName(),
                appInfo == null ? "" : appInfo.getPackageName()};
        // The tab is clamped to 0..2, so -3 shows the name and 7 shows the package name; without
        // app info every message is empty.
        dialog = new AlertDialog.Builder(context).setMessage(tabs[Math.max(0, Math.min(tab, 2))]).create();
        dialog.show();
    }
}
