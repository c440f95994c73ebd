/*
 * setRating clamps the value to 0..5 and redraws. onDraw lays five stars in a row. Each star is
 * drawn grey first, then gold through a clip whose width is that star's share of the rating.
 * buildStar rebuilds one shared Path at each star's position, so the path only ever holds the star
 * being drawn.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.vivo.mobilead.util.DensityUtils;

/** Five stars, filled as far as the app's rating (0 to 5) goes. */
public class StarRatingView extends View {
    private static final int STARS = 5;

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused for every star. buildStar resets it each time, so no path is allocated
     * while drawing.
     */
    private final Path star = new Path();
    private final int starSize;
    private final int gap;
    private float rating;

    public StarRatingView(Context context) {
        super(context);
        starSize = DensityUtils.dp2px(context, 12);
        gap = DensityUtils.dp2px(context, 2);
        filled.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        empty.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }

    public void setRating(float rating) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. With 12 dp stars and 2 dp gaps, the view is 5×12 + 4×2 =
        // 68 dp wide and 12 dp tall, after conversion to pixels.
        setMeasuredDimension(STARS * starSize + (STARS - 1) * gap, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            float left = i * (starSize + gap);
            buildStar(left);
            canvas.drawPath(star, empty);
            // This is the filled share of star i. A rating of 3.5 gives 1 for stars 0 to 2, 0.5
            // for star 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // The clip reveals only the left part of the gold star over the grey one beneath
                // it. save and restore keep this clip from affecting the next star.
                canvas.clipRect(left, 0, left + starSize * fill, starSize);
                canvas.drawPath(star, filled);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left) {
        star.reset();
        float cx = left + starSize / 2f;
        float cy = starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        // The ten points alternate between outer tips (even p) and inner corners at 0.4 of the
        // radius, 36 degrees apart. Subtracting π/2 puts the first tip straight up.
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
