/*
 * Styled click view that adds to each click record the jump and area NativeManager reports for the
 * clicked view, then passes the record to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickView;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class IndexedJumpTrackingView extends StyledClickView implements S8View {
    private String prehensileLedgerImmediatelyTag = StringDecryptor.decryptString(new byte[]{}, 7);
    private String jboxDecompileBoundsTag = StringDecryptor.decryptString(new byte[]{}, 150);
    private String resourcesSerializerVectorMessageTag = StringDecryptor.decryptString(new byte[]{}, 10);

    public IndexedJumpTrackingView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            // If create or either lookup throws an Exception, the whole chain is dropped and the
            // listener gets the empty AdClickData from the line above, with no coordinates. An
            // Error is not caught and escapes onClick.
            data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, false, RequestConfig.AdPositionType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
