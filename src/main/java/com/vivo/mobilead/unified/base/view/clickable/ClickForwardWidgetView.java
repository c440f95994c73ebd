/*
 * Widget on BaseClickWidget, marked S8View, whose click handler wraps the parent's stored raw and
 * local touch coordinates in an AdClickData record. It passes that record, with the clicked view,
 * to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickWidget;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickForwardWidgetView extends BaseClickWidget implements S8View {
    private String grillOwlGrillTag = StringDecryptor.decryptString(new byte[]{}, 233);
    private String navigaterspecialiserWipexMessagerTag = StringDecoder.decode(new byte[]{77}, 126);
    private String reassertFactorialAggroAndroidTag = StringDecryptor.decryptString(new byte[]{}, 182);

    public ClickForwardWidgetView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The false argument and DEFAULT position type are fixed here; the touch data itself comes
        // from the parent, so it is only as fresh as the parent's last update.
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
