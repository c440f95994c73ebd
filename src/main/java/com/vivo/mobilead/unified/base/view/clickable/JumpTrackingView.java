/*
 * Click view on BaseClickView that forwards each click to the widget click listener as an
 * AdClickData record. The record carries the parent's coordinates plus the jump and area
 * NativeManager works out for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class JumpTrackingView extends BaseClickView implements S8View {
    private String moduleSpecificVectorTag = StringDecryptor.decryptString(new byte[]{}, 125);
    private String spiritsWhackEmptyAdapterTag = StringDecoder.decode(new byte[]{88}, 107);
    private String exTeaProcFieldDefaultLoggerTag = StringDecryptor.decryptString(new byte[]{}, 43);

    public JumpTrackingView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            // Jump comes before area in the chain. An Exception at any point discards the partly
            // built record, and the listener receives the empty instance created above.
            data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
