package com.vivo.mobilead.unified.base.view.overlay;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.overlay.action.ActionListener;

/** An overlay shown over an ad page (e.g. when the user wants to leave): it tells its listener what the user chose. */
public interface AdPresenter<T> {
    void setAd(T ad);

    void setActionListener(ActionListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();
}
