/*
 * Styled click view, marked S3View, that attaches the NativeManager jump and area results for the
 * clicked view to each AdClickData record. It then hands the record to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class JumpTrackingInterstitialView extends StyledClickView implements S3View {
    private String seasonedModeDoublyTag = StringDecoder.decode(new byte[]{-33}, 236);
    private String coverageVamboozleSegmentTag = StringDecoder.decode(new byte[]{-54}, 254);
    private String enpocketTuneSupplyTag = StringDecoder.decode(new byte[]{-116}, 185);

    public JumpTrackingInterstitialView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            // Jump is looked up before area. The catch takes any Throwable, Errors included, so
            // onClick always reaches the listener check with either the full record or the empty
            // default.
            data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable th) {
        }
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
