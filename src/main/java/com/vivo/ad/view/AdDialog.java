package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * A dialog over an ad page about the ad: type 0 its title and description, type 1 its app (name, version,
 * developer). The page is told when it shows and when it goes, to pause and resume itself.
 */
public class AdDialog extends Dialog {
    private final AdModel adModel;
    private final TextView textView;
    private Callback callback;

    public interface Callback {
        void dismiss();

        void onShow();
    }

    public AdDialog(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
        this.textView = new TextView(context);
        setContentView(textView);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showDialog(int type) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (type == 1 && appInfo != null) {
            textView.setText(appInfo.getName() + "\n" + appInfo.getVersionName() + "\n" + appInfo.getDeveloper());
        } else {
            textView.setText(adModel.getTitle() + "\n" + adModel.getDescription());
        }
        show();
    }
}
