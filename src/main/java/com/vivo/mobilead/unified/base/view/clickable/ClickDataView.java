/*
 * Converts a tap on a point-tracking view into an AdClickData that is assembled field by field
 * with setters rather than through the create factory. It marks the click flag true and the
 * position as widget, then forwards the data to the listener if one is attached.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickDataView extends com.vivo.ad.view.PointClickView implements S9View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 28);
    private String secondValue = StringDecoder.decryptString(new byte[]{-77}, 135);
    private String thirdValue = StringDecoder.decryptString(new byte[]{-60}, 241);


    public ClickDataView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Each setter returns an AdClickData, so the whole record is filled in one expression that
        // ends with the tapped view's area.
        AdClickData adClickData =
                new AdClickData().setRawX(clickRawX).setRawY(clickRawY).setX(clickX).setY(clickY).setClickFlag(true).setPositionType(RequestConfig.AdPositionType.WIDGET).setAreaFromView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adClickData);
        }
    }

}
