/*
 * Turns taps on a clickable ad view into widget-position AdClickData with the tapped view's area
 * and sends it to clickListener. Unlike the other click views here, it checks for a listener
 * first, so no click data is created when none is registered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class ClickTargetView extends com.vivo.ad.view.AdClickableView implements S6View {

    private String firstValue = StringDecoder.decryptString(new byte[]{83}, 98);
    private String secondValue = StringDecryptor.decryptString(new byte[]{}, 134);
    private String thirdValue = StringDecoder.decryptString(new byte[]{57}, 12);

    public ClickTargetView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes true as the boolean argument and has no try/catch, so an exception from
            // create or setAreaFromView propagates out of onClick.
            AdClickData adClickData =
                    AdClickData.create(clickRawX, clickRawY, clickX, clickY, true, RequestConfig.AdPositionType.WIDGET).setAreaFromView(v);
            clickListener.onClick(v, adClickData);
        }
    }
}
