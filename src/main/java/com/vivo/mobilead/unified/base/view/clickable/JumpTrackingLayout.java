/*
 * Touch layout on BaseTouchLayout that turns each click into an AdClickData record with jump and
 * area info from NativeManager. It forwards that record to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchLayout;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class JumpTrackingLayout extends BaseTouchLayout implements S2View {
    private String pliantClassPairedTag = StringDecryptor.decryptString(new byte[]{}, 50);
    private String foodCloserFragmentTag = StringDecryptor.decryptString(new byte[]{}, 156);
    private String transferMessageStateChangeListenerTag = StringDecryptor.decryptString(new byte[]{}, 249);

    public JumpTrackingLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            // This passes true, not false, as the fifth create argument. If any step throws an
            // Exception, the listener receives the empty record made above, without coordinates.
            data = AdClickData.create(this.rawClickX, this.rawClickY, this.clickX, this.clickY, true, RequestConfig.AdPositionType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(v)).withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onWidgetClick(v, data);
        }
    }
}
