/*
 * Draws two concentric circles behind a centred white TextView that fills the view. Either
 * circle's colour can be changed at run time, and each change triggers a redraw. The circles are
 * painted in onDraw, before the children are drawn, so the text stays on top.
 */
package com.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button-like view: its text in the middle over a filled circle (outer colour) with an inner
 * disc (centre colour).
 */
public class LoadingIndicatorView extends FrameLayout {

    private final TextView textView;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the circles would never be
        // painted.
        setWillNotDraw(false);
        circlePaint.setColor(Color.parseColor("#FF1E88E5"));
        centerPaint.setColor(Color.parseColor("#FF42A5F5"));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Because the TextView matches the parent, its centre gravity puts the text in the middle
        // of the circles.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCenterColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits the shorter side. A 200×120 view gets r = 60 and an inner disc of radius
        // 36, both centred at (100, 60).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.6f, centerPaint);
        super.onDraw(canvas);
    }
}
