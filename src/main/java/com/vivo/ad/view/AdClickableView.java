/*
 * Records where the last touch was released in dispatchTouchEvent, and when the view's own click
 * handler fires, packs that point into AdClickData for the widget listener. Android handles
 * ACTION_UP before performing the click, so the stored point is the release that caused it.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A clickable ad view: remembers where the touch was released and hands each click, with that point, to its listener. */
public class AdClickableView extends View implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdWidgetClickListener clickListener;

    public AdClickableView(Context context) {
        this(context, null, 0);
    }

    public AdClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener; another setOnClickListener call would replace it and
        // the widget listener would stop hearing clicks.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Raw values are screen coordinates, the others relative to this view; all are
            // truncated to int.
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // With no widget listener set, the click is dropped.
        if (clickListener != null) {
            clickListener.onClick(v, AdClickData.create(clickRawX, clickRawY, clickX, clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v));
        }
    }
}
