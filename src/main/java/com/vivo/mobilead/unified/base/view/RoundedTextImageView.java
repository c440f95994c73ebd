/*
 * Stacks a full-size image view and a text view with a transparent background in a FrameLayout,
 * and can clip both to a rounded rectangle with a separate radius per corner. The constructor adds
 * the image first and the text second, so the text draws on top; each setter forwards to one child
 * or the other. draw applies the clip only when at least one radius is nonzero, rebuilding the
 * path from the current measured size on every call. The IView methods map the virtual-view
 * measure and layout calls straight onto this view's own measure, layout, onMeasure and onLayout.
 */
package com.vivo.mobilead.unified.base.view;

import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

/**
 * Image with a text layer on top, optionally clipped to rounded corners.
 */
public class RoundedTextImageView extends FrameLayout implements IView {
    /**
     * Corner radii in pixels, all zero by default so no clipping happens. The setters store a
     * value without invalidating, so a new radius shows on the next draw.
     */
    private int borderTopLeftRadius = 0;
    private int borderTopRightRadius = 0;
    private int borderBottomLeftRadius = 0;
    private int borderBottomRightRadius = 0;

    private NativeImageImp image;
    private TextView text;
    /**
     * Reused across draws: reset and refilled each time instead of being allocated again.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public RoundedTextImageView(Context context) {
        super(context);
        image = new NativeImageImp(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(image, params);
        // FIT_XY stretches the picture to the view bounds regardless of aspect ratio; setScaleType
        // can change this later.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        text = new TextView(context);
        text.setBackgroundColor(Color.TRANSPARENT);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(text, params);
        // A ViewGroup skips draw() by default and goes straight to dispatchDraw. Clearing this
        // flag makes the framework call the overridden draw, so the clip can take effect.
        setWillNotDraw(false);
    }

    /**
     * Hands the raw bytes and the cache file to the image child's decode2Src.
     */
    public void decodeImage(byte[] src, File cacheFile) {
        image.decode2Src(src, cacheFile);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    /**
     * Clips to the rounded corners before drawing when any radius is set.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if (borderTopLeftRadius == 0 && borderTopRightRadius == 0
                    && borderBottomLeftRadius == 0
                    && borderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }

            // Uses the measured size, so the clip matches the result of the last measure pass.
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();

            // Path.addRoundRect takes an x and y radius per corner in the order top-left,
            // top-right, bottom-right, bottom-left. That is why bottom-right fills slots 4 and 5
            // before bottom-left. Equal x and y values make each corner circular.
            float[] floats = new float[8];
            floats[0] = borderTopLeftRadius;
            floats[1] = borderTopLeftRadius;
            floats[2] = borderTopRightRadius;
            floats[3] = borderTopRightRadius;
            floats[4] = borderBottomRightRadius;
            floats[5] = borderBottomRightRadius;
            floats[6] = borderBottomLeftRadius;
            floats[7] = borderBottomLeftRadius;
            clipPath.addRoundRect(clipRect, floats, Path.Direction.CCW);

            canvas.save();
            // Clipping before super.draw makes both the image and the text layer follow the
            // rounded corners.
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            // An exception while drawing is logged as a warning with its message instead of
            // propagating to the framework.
            VOpenLog.w(StringDecryptor.decryptString(new byte[]{

                                    },
                            105),
                    "" + e.getMessage());
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderBottomLeftRadius(int radius) {
        borderBottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        borderBottomRightRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        borderTopLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        borderTopRightRadius = radius;
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        text.setEllipsize(truncateAt);
    }

    public void setGravity(int gravity) {
        text.setGravity(gravity);
    }

    public void setLines(int lines) {
        text.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        text.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxHeight) {
        text.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        text.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        text.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int flags) {
        text.setPaintFlags(flags);
    }

    /**
     * The bitmap goes to the image layer, underneath the text.
     */
    public void setPicBg(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setText(CharSequence content) {
        text.setText(content);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Sets the text layer's background, which is transparent by default so the image shows
     * through.
     */
    public void setTvBg(int color) {
        text.setBackgroundColor(color);
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }

    public void setTypeface(Typeface typeface, int style) {
        text.setTypeface(typeface, style);
    }

    public void setLineSpacing(float add, float multiplier) {
        text.setLineSpacing(add, multiplier);
    }
}
