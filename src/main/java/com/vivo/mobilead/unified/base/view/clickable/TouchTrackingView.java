/*
 * An interstitial click view that records where each touch is released and reports taps as
 * widget-position AdClickData. onTouchEvent stores the raw and view-local coordinates of every
 * ACTION_UP, and the constructor registers the view as its own click listener. onClick combines
 * the stored values with NativeManager's area and jump handler, then hands them to the listener
 * set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class TouchTrackingView extends com.vivo.mobilead.unified.interstitial.view.InterstitialClickView implements View.OnClickListener, S1View {

    /**
     * Release coordinates start at 0, so a click raised without a preceding ACTION_UP, such as a
     * programmatic performClick, is reported at 0,0.
     */
    private int localUpX = 0;
    private int localUpY = 0;
    private int rawUpX = 0;
    private int rawUpY = 0;
    private AdWidgetClickListener clickListener;

    private String firstValue = StringDecryptor.decryptString(new byte[]{}, 145);
    private String secondValue = StringDecryptor.decryptString(new byte[]{}, 36);
    private String thirdValue = StringDecoder.decryptString(new byte[]{20}, 32);

    public TouchTrackingView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickData adClickData = new AdClickData();
        try {
            adClickData =
                    AdClickData.create(rawUpX, rawUpY, localUpX, localUpY, false, RequestConfig.AdPositionType.WIDGET).setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, adClickData);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the touch was released for the click report
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // These are stored before super.onTouchEvent runs, because the standard View click is
            // triggered from ACTION_UP handling and onClick must read this release. The int cast
            // truncates, so a raw x of 312.8 becomes 312.
            rawUpX = (int) event.getRawX();
            rawUpY = (int) event.getRawY();
            localUpX = (int) event.getX();
            localUpY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        this.clickListener = adWidgetClickListener;
    }
}
