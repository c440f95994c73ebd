/*
 * Builder collects an ad, a source suffix and the show and dismiss listeners. show then creates an
 * AdDialog from them, sets its window's gravity and height, and displays it. The window is laid
 * out before the dialog is shown, and show returns the dialog after displaying it.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;

/** Builds the ad's dialog shown from a template's action: at the given gravity, as tall as the given share of the screen. */
public class DialogAdapter {

    public static class Builder {
        private final Context context;
        /**
         * Not checked for null. show passes whatever was set, including null, to AdDialog.
         */
        private AdModel adModel;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAd(AdModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AdDialog show(int gravity, float heightRatio) {
            AdDialog dialog = new AdDialog(context, adModel, sourceAppend);
            // Both listeners are attached before showDialog, so the show listener is already in
            // place for this showing.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            // getWindow can return null. In that case gravity and height are skipped, but the
            // dialog is still shown.
            if (window != null) {
                window.setGravity(gravity);
                // A ratio of 0 or less keeps the window's own layout. Otherwise the width fills
                // the screen and the height is that share of the screen height: 0.5 on a
                // 2000-pixel-tall display gives 1000 pixels, with any fraction truncated by the
                // int cast.
                if (heightRatio > 0) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            (int) (context.getResources().getDisplayMetrics().heightPixels * heightRatio));
                }
            }
            dialog.showDialog(1);
            return dialog;
        }
    }
}
