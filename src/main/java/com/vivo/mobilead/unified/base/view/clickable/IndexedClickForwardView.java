/*
 * StyledClickView subclass that takes a style at construction. On each click it forwards an
 * AdClickData record, built from the parent's stored coordinates and the clicked view, to the
 * widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedClickForwardView extends StyledClickView implements S7View {
    private String aminoSilkSnubberTag = StringDecoder.decode(new byte[]{77}, 124);
    private String parquetRefluxSubviewTag = StringDecryptor.decryptString(new byte[]{}, 154);
    private String useilessThenUbiquitousInvalidClassTag = StringDecryptor.decryptString(new byte[]{}, 87);

    public IndexedClickForwardView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        // No NativeManager lookup is made, so the record carries no jump or area data, and this
        // line runs outside any try block.
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
