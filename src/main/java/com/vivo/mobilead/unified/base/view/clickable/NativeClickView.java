/*
 * Reports taps on a styled click view to widgetClickListener as widget-position AdClickData. The
 * data combines the superclass's raw and view-local click coordinates with the jump handler and
 * area NativeManager gives for the tapped view. The boolean argument to create is false, and the
 * data is built even when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class NativeClickView extends com.vivo.ad.view.StyledClickView implements S1View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 199);
    private String secondValue = StringDecoder.decryptString(new byte[]{-31}, 211);
    private String thirdValue = StringDecryptor.decryptString(new byte[]{}, 135);

    public NativeClickView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        // Catches Throwable, unlike NativeClickFrame's Exception, so even an Error during building
        // falls back to this default record and the listener is still called.
        AdClickData adClickData = new AdClickData();
        try {
            adClickData =
                    AdClickData.create(rawClickX, rawClickY, clickX, clickY, false, RequestConfig.AdPositionType.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable ignored) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, adClickData);
        }
    }
}
