/*
 * Interstitial click view that registers itself as its own click listener and keeps its own touch
 * coordinates. onTouchEvent stores the position of each ACTION_UP, the platform then delivers the
 * click, and onClick builds an AdClickData record from those values plus NativeManager jump and
 * area data. The record goes to the listener set through setOnADWidgetClickListener, which is held
 * in this class's own field.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickView;

public class TouchTrackingClickView extends InterstitialClickView implements View.OnClickListener, S8View {
    private AdWidgetClickListener clickListener;
    /**
     * Coordinates start at 0, so a click fired without a preceding touch, such as one from
     * performClick, reports the origin.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private String interceptDirectionsTag = StringDecryptor.decryptString(new byte[]{}, 88);
    private String window60KeyTag = StringDecoder.decode(new byte[]{-17}, 220);
    private String htempEffectiveSilkTag = StringDecryptor.decryptString(new byte[]{}, 13);

    public TouchTrackingClickView(Context context) {
        super(context);
        // setOnClickListener replaces any click listener set earlier on this view, including one
        // set in the parent constructor.
        setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AdClickData data = new AdClickData();
        try {
            data = AdClickData.create(this.rawTouchX, this.rawTouchY, this.touchX, this.touchY, false, RequestConfig.AdPositionType.DEFAULT).withArea(NativeManager.getInstance().getArea(v)).withJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {
        }
        if (this.clickListener != null) {
            this.clickListener.onWidgetClick(v, data);
        }
    }

    // Remember where the touch was released so the following click can report it.
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The int casts drop the fraction: for example, a getX of 42.9 is stored as 42.
            this.rawTouchX = (int) event.getRawX();
            this.rawTouchY = (int) event.getRawY();
            this.touchX = (int) event.getX();
            this.touchY = (int) event.getY();
        }
        // The event still goes to the parent's onTouchEvent, which in standard View handling is
        // where a release becomes a click.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
