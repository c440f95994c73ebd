/*
 * Shaped click view that forwards clicks. The style chosen at construction goes to
 * ShapedClickView, and each click turns the parent's last stored coordinates into an AdClickData
 * record for the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickForwardPositionView extends ShapedClickView implements S7View {
    private String glyphRowStringBuilderTag = StringDecryptor.decryptString(new byte[]{}, 227);
    private String engageSampleStringSessionTag = StringDecryptor.decryptString(new byte[]{}, 12);
    private String arterialMtdFieldFactoryTag = StringDecoder.decode(new byte[]{-2}, 203);

    /**
     * The style is passed through unchanged; this class adds no checks of its own on its value.
     */
    public ClickForwardPositionView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        // A null listener skips delivery, so a click that arrives before one is attached is lost.
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
