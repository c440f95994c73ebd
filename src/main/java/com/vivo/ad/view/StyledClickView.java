/*
 * An ImageView that keeps the release point of each touch and reports clicks to its listener, with
 * the point attached. It draws its image inside a rounded rectangle over a solid overlay colour.
 * Each onDraw first fills the whole canvas with the overlay colour, then clips to the rounded
 * rectangle before the image draws, so only the cut corners keep the colour. setGifData decodes a
 * still bitmap from bytes or a file and keeps the current image when decoding yields nothing.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickData;
import java.io.File;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A clickable ad image with rounded corners of the given radius; clicks go to its listener with the touch point. */
public class StyledClickView extends ImageView implements View.OnClickListener {
    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected AdWidgetClickListener widgetClickListener;
    private final int radius;
    private final Path clipPath = new Path();
    /**
     * Zero, which is fully transparent, until set, so the corners stay see-through by default.
     */
    private int overlayColor;

    public StyledClickView(Context context, int radius) {
        super(context);
        this.radius = radius;
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(v, AdClickData.create(rawClickX, rawClickY, clickX, clickY, false, RequestConfig.AdPositionType.DEFAULT).withView(v));
        }
    }

    /** The colour painted in the corners the rounding cuts away. */
    public void setGifRoundWithOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    /** Shows an image given as bytes, or else as a file. */
    public void setGifData(byte[] bytes, File file) {
        // Bytes take precedence over the file; if both are null or neither decodes, nothing
        // changes.
        Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
        clipPath.reset();
        // With radius 0 the path is the plain rectangle, so the image is not cut; the rectangle
        // follows the current size on every draw.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        int count = canvas.save();
        // save and restoreToCount bracket the clip so it does not carry into later drawing on the
        // same canvas.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
