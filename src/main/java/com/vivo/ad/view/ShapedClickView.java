package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** A clickable ad view clipped to rounded corners: one radius for all, or eight radii (x, y per corner). */
public class ShapedClickView extends BaseClickView {
    private final float[] radii;
    private final Path clipPath = new Path();

    public ShapedClickView(Context context, int radius) {
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public ShapedClickView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
