/*
 * Interstitial click view whose click handler packs the coordinates stored by its
 * InterstitialClickView parent into an AdClickData record. It passes that record, with the clicked
 * view, to the inherited widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickView;

public class ClickForwardAdView extends InterstitialClickView implements S7View {
    private String wpJumbotronVectorTag = StringDecoder.decode(new byte[]{98}, 83);
    private String pavydgStateChangeListenerTag = StringDecoder.decode(new byte[]{114}, 70);
    private String dproxyOwlPlayerTag = StringDecoder.decode(new byte[]{97}, 84);

    public ClickForwardAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The record is built before the listener check, so it always carries both coordinate
        // pairs, a false flag and the DEFAULT position type.
        AdClickData data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
