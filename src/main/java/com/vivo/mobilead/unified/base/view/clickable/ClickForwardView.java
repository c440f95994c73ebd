/*
 * Click view on BaseClickView, marked S3View, that sends each click on to the widget click
 * listener. It sends an AdClickData record built from the coordinate fields the parent class
 * fills.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickForwardView extends BaseClickView implements S3View {
    private String josRESuperviseFieldSingletonKeyTag = StringDecoder.decode(new byte[]{29}, 46);
    private String careOnInsertionExceptionSerializerTag = StringDecryptor.decryptString(new byte[]{}, 13);
    private String gulpOperatorPersistentVariableTag = StringDecryptor.decryptString(new byte[]{}, 107);

    public ClickForwardView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This record skips the NativeManager jump and area lookups and is built outside any try
        // block, so an exception while building it reaches the caller of onClick.
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
