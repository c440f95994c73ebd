/*
 * Layout built on BaseClickLayout that reports each click to the widget click listener. The report
 * is an AdClickData record made from the coordinates the parent class keeps, tagged with the view
 * that was clicked.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickLayout;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickForwardLayout extends BaseClickLayout implements S8View {
    private String parcelMessageUnionTag = StringDecryptor.decryptString(new byte[]{}, 167);
    private String pullStarRematFunctionTag = StringDecoder.decode(new byte[]{-105}, 164);
    private String binauralModePremDocumentTag = StringDecryptor.decryptString(new byte[]{}, 105);

    public ClickForwardLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        // With no listener set, the click goes nowhere; nothing here holds it back for a listener
        // attached later.
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
