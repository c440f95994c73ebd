/*
 * Sends taps on a clickable ad view to clickListener as widget-position AdClickData. Both ratios
 * are pinned to -1.0, and the tapped view's jump handler and area are looked up through
 * NativeManager. The data is assembled only once a listener is known to be present.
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

public class ListenerClickView extends com.vivo.ad.view.AdClickableView implements S9View {

    private String firstValue = StringDecoder.decryptString(new byte[]{-67}, 143);
    private String secondValue = StringDecryptor.decryptString(new byte[]{}, 20);
    private String thirdValue = StringDecoder.decryptString(new byte[]{-30}, 215);

    public ListenerClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Kept if anything in the chain throws, including Errors since the catch takes
            // Throwable. The listener is then called with this default-constructed record, so a
            // registered listener is never skipped.
            AdClickData adClickData = new AdClickData();
            try {
                adClickData =
                        AdClickData.create(clickRawX, clickRawY, clickX, clickY, true, RequestConfig.AdPositionType.WIDGET).setHorizontalRatio(-1.0).setVerticalRatio(-1.0).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable ignored) {
            }
            clickListener.onClick(v, adClickData);
        }
    }
}
