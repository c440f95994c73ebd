/*
 * Records where each touch is released, in both screen and view coordinates, as events are
 * dispatched. A click on the view becomes an AdClickData carrying that point and goes to the
 * registered widget listener. The view is its own click listener, so each click sees the point set
 * by the ACTION_UP that triggered it.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** The clickable frame of an interstitial ad: remembers where the touch was released and hands each click, with that point, to its listener. */
public class InterstitialClickView extends RelativeLayout implements View.OnClickListener {
    /**
     * Screen-relative release point from the last ACTION_UP; zero before any touch.
     */
    protected int rawClickX;
    protected int rawClickY;
    /**
     * The same release point relative to this view.
     */
    protected int clickX;
    protected int clickY;
    protected AdWidgetClickListener widgetClickListener;

    public InterstitialClickView(Context context) {
        this(context, null, 0);
    }

    public InterstitialClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The values are stored before super dispatches the event, because the click fires while
        // ACTION_UP is handled and must already see them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            // Floats are truncated, so 120.7 becomes 120.
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the click is dropped.
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, AdClickData.create(rawClickX, rawClickY, clickX, clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v));
        }
    }
}
