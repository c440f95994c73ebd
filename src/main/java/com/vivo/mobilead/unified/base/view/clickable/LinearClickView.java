/*
 * Extends InstallTextView so that a tap first updates the view's click state and then reports a
 * widget-position AdClickData. That data carries fixed ratio values of -1.0, click mode 1, and the
 * area and jump handler NativeManager derives for the tapped view. Nothing happens when no
 * listener is registered, not even the state update.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.InstallTextView;

public class LinearClickView extends InstallTextView implements S4View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 10);
    private String secondValue = StringDecryptor.decryptString(new byte[]{}, 120);
    private String thirdValue = StringDecryptor.decryptString(new byte[]{}, 111);

    public LinearClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            handleClickState(clickState);
            // Fallback record: because the catch takes Throwable, even an Error from the builder
            // chain or NativeManager leaves this default instance to be delivered.
            AdClickData adClickData = new AdClickData();
            try {
                adClickData =
                        AdClickData.create(clickRawX, clickRawY, clickX, clickY, true, RequestConfig.AdPositionType.WIDGET).setVerticalRatio(-1.0).setHorizontalRatio(-1.0).setClickMode(1).setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable ignored) {
            }
            clickListener.onClick(v, adClickData);
        }
    }
}
