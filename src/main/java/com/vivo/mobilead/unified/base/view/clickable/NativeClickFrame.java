/*
 * A styled click view that reports each tap to widgetClickListener as widget-position AdClickData
 * built from rawClickX/rawClickY and clickX/clickY. NativeManager supplies the jump handler and
 * the area for the tapped view. The record is built before the listener check, and a failed build
 * still results in a callback.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class NativeClickFrame extends com.vivo.ad.view.StyledClickView implements S9View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 26);
    private String secondValue = StringDecoder.decryptString(new byte[]{73}, 125);
    private String thirdValue = StringDecoder.decryptString(new byte[]{-61}, 246);

    /**
     * The style value is passed straight to the superclass constructor.
     */
    public NativeClickFrame(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        // Only Exception is caught, so an Error thrown while building propagates and no callback
        // happens.
        AdClickData adClickData = new AdClickData();
        try {
            adClickData =
                    AdClickData.create(rawClickX, rawClickY, clickX, clickY, false, RequestConfig.AdPositionType.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, adClickData);
        }
    }
}
