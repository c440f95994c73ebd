/*
 * Shows an app ad's name and version name in two text views, stacked for portrait and side by side
 * otherwise.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.permission.PermissionDialogListener;

/** The app row under an app ad card: the app's name and version, in a column when upright, else in a row. */
public class AppPermissionInfoView extends LinearLayout {
    private final TextView nameView;
    private final TextView versionView;
    private PermissionDialogListener permissionDialogListener;

    public AppPermissionInfoView(Context context) {
        super(context);
        nameView = new TextView(context);
        versionView = new TextView(context);
        addView(nameView);
        addView(versionView);
    }

    /**
     * Orientation is set on every call, so a later call with another portrait flag re-lays out the
     * same two views.
     */
    public void setData(AdModel adModel, boolean portrait, String sourceAppend) {
        setOrientation(portrait ? VERTICAL : HORIZONTAL);
        // A null model, or a model without app info, leaves both texts empty instead of failing.
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        nameView.setText(appInfo == null ? "" : appInfo.getName());
        versionView.setText(appInfo == null ? "" : appInfo.getVersionName());
    }

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.permissionDialogListener = listener;
    }
}
