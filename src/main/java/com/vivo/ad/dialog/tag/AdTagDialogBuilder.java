/*
 * Collects an ad and the show and dismiss listeners. show then builds a plain AlertDialog whose
 * message is the ad's source and mark joined by a space, attaches the listeners and displays it.
 */
package com.vivo.ad.dialog.tag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.AdModel;

/** The dialog an ad's mark opens: the ad's source and its mark. */
public class AdTagDialogBuilder {
    private final Context context;
    private AdModel adModel;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public AdTagDialogBuilder(Context context) {
        this.context = context;
    }

    public AdTagDialogBuilder setAd(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public AdTagDialogBuilder setSourceAppend(String sourceAppend) {
        return this;
    }

    /**
     * The two setListener overloads are chosen by the listener's type, so each one sets only its
     * own field.
     */
    public AdTagDialogBuilder setListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public AdTagDialogBuilder setListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        // setAd must be called before show; with no ad set, this line throws NullPointerException.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(adModel.getAdSource() + " " + adModel.getAdMark()).create();
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
