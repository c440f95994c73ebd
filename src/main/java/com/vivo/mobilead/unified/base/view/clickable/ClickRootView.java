/*
 * A clickable view that can also be inflated from layout XML. A tap becomes widget-position
 * AdClickData, which NativeManager enriches with a jump handler and an area for the tapped view.
 * Every constructor funnels into the three-argument one, and failures while building the data
 * still let the listener be notified.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickRootView extends com.vivo.ad.view.AttributeClickView implements S9View {

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 204);
    private String secondValue = StringDecryptor.decryptString(new byte[]{}, 7);
    private String thirdValue = StringDecryptor.decryptString(new byte[]{}, 71);

    public ClickRootView(Context context) {
        // Delegates with null attributes, and that constructor passes defStyleAttr 0, so all three
        // constructors end in the same super call.
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // This default-constructed record is kept if the create chain or either NativeManager call
        // throws an Exception, so the listener still receives a record instead of nothing.
        AdClickData adClickData = new AdClickData();
        try {
            adClickData =
                    AdClickData.create(clickRawX, clickRawY, clickX, clickY, true, RequestConfig.AdPositionType.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {

        }
        if (clickListener != null) {
            clickListener.onClick(v, adClickData);
        }
    }

    public ClickRootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickRootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
