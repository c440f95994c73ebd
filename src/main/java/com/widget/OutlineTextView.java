/*
 * Draws outlined text by keeping a second TextView that is never attached to a hierarchy. That
 * view holds the same text, but its paint strokes the glyphs. onDraw draws the stroke first and
 * then paints this view's filled text on top. Layout, measurement and layout params are passed on
 * to the inner view, and the text is copied during onMeasure. The outline width and color come
 * from two custom attributes.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

/**
 * TextView带描边的
 */
public class OutlineTextView extends TextView {

    private int mOutlineTextColor = Color.BLACK;
    //描边宽度
    private int mOutLineStrokeWidth = 10;
    //用来描边的 TextView
    private TextView outlineTextView;

    public OutlineTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init(null);
    }

    public OutlineTextView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init(attrs);
    }

    public OutlineTextView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The indices follow the order of the attribute array: 0 is the width and 1 is the color. A
     * missing width gives 2, replacing the field's initial 10.
     */
    public void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.outlineWidth, R.attr.outlineTextColor});
        if (typedArray != null) {
            mOutlineTextColor = typedArray.getColor(1, Color.BLACK);

            mOutLineStrokeWidth = typedArray.getInt(0, 2);

            typedArray.recycle();
        }
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(mOutLineStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //设置描边颜色
        outlineTextView.setTextColor(mOutlineTextColor);
        // Gravity is copied once here, so later setGravity calls on this view do not reach the
        // outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        //先绘制描边
        outlineTextView.draw(canvas);


        //再绘制自身
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline gets the same bounds as this view, so its text wraps and aligns the same
        // way.
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        CharSequence outText = outlineTextView.getText();
        // The text is compared on every measure and copied only when it differs, followed by a
        // redraw request. Text set after the last measure reaches the outline at the next measure.
        if (null == outText || !outText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The inner view is measured with the same specs so its size matches this view's.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The same params object is shared with the outline view.
        outlineTextView.setLayoutParams(params);
    }
}
