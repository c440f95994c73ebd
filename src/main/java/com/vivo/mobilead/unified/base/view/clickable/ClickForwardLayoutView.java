/*
 * BaseClickLayout subclass with the same click path as ClickForwardLayout but the S7View marker.
 * The parent's stored raw and local click coordinates become an AdClickData record that goes to
 * the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickLayout;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickForwardLayoutView extends BaseClickLayout implements S7View {
    private String devInvokeInt2XactModTag = StringDecoder.decode(new byte[]{50}, 6);
    private String torrNeoSuperviseMetadataTag = StringDecoder.decode(new byte[]{-125}, 182);
    private String contratrootStarationPrivilegedTag = StringDecryptor.decryptString(new byte[]{}, 21);

    public ClickForwardLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // withView(v) ties the record to the view passed to onClick, so the listener receives that
        // view both as an argument and inside the data.
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
