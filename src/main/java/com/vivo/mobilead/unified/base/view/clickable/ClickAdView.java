/*
 * A touch-tracking view that, when tapped, turns the coordinates its superclass recorded into an
 * AdClickData for the widget position. It then hands that data to the registered listener. The
 * click data is built on every tap but is delivered only when a listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAdView extends com.vivo.ad.view.TouchClickView implements S1View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 111);
    private String secondValue = StringDecoder.decryptString(new byte[]{13}, 63);
    private String thirdValue = StringDecoder.decryptString(new byte[]{70}, 114);


    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Raw screen coordinates go first and view-local ones second, and setAreaFromView attaches
        // the tapped view's area.
        AdClickData adClickData =
                AdClickData.create(clickRawX, clickRawY, clickX, clickY, false, RequestConfig.AdPositionType.WIDGET).setAreaFromView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adClickData);
        }
    }
}
