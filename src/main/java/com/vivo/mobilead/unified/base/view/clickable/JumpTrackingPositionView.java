/*
 * Shaped click view that can be built from a style or from a density scale array. On click it
 * sends the widget click listener an AdClickData record enriched with NativeManager's jump and
 * area data for the view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class JumpTrackingPositionView extends ShapedClickView implements S8View {
    private String runeBufferTag;
    private String clipTickTag;
    private String heatMessageCounterTag;

    public JumpTrackingPositionView(Context context, int style) {
        // The style is handed to ShapedClickView as is.
        super(context, style);
        this.runeBufferTag = StringDecoder.decode(new byte[]{-81}, 158);
        this.clipTickTag = StringDecryptor.decryptString(new byte[]{}, 137);
        this.heatMessageCounterTag = StringDecryptor.decryptString(new byte[]{}, 223);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            // A failing lookup leaves the empty default record in place, so the listener still
            // fires but gets no coordinates, jump or area.
            data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }

    public JumpTrackingPositionView(Context context, float[] densityScale) {
        // densityScale goes straight to ShapedClickView; this class neither reads nor checks the
        // array itself.
        super(context, densityScale);
        this.runeBufferTag = StringDecryptor.decryptString(new byte[]{}, 36);
        this.clipTickTag = StringDecryptor.decryptString(new byte[]{}, 15);
        this.heatMessageCounterTag = StringDecryptor.decryptString(new byte[]{}, 125);
    }
}
