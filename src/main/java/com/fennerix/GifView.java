/*
 * Plays an android.graphics.Movie scaled to the space the parent offers and centered in the view.
 * onMeasure computes a scale for each axis and the scaled movie size. onLayout turns that size
 * into centering offsets. While running is true, onDraw chooses the frame from elapsed uptime and
 * schedules the next draw. Movie, paint and running are public fields set from outside, and frames
 * are drawn only while movie is non-null.
 */
package com.fennerix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {


    public Movie movie;
    public Paint paint;

    public boolean running;
    public long startTime;
    public int movieWidth;
    public int movieHeight;

    public float scaleX;
    public float scaleY;

    public float offsetX;
    public float offsetY;

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (running) {
            long now = SystemClock.uptimeMillis();
            // A startTime of 0 means not yet started, so the first drawn frame anchors the clock;
            // resetting it to 0 restarts from the first frame.
            if (this.startTime == 0)
                this.startTime = now;

            if (movie != null) {
                paint.setAntiAlias(true);

                int dur = movie.duration();
                // A reported duration of zero is treated as 1000 ms, so the modulo below never
                // divides by zero.
                if (dur == 0)
                    dur = 1000;

                // Wraps elapsed time into the loop; for example, 2500 ms elapsed with a 1000 ms
                // duration gives frame time 500.
                int relTime = (int) ((now - this.startTime) % dur);
                movie.setTime(relTime);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    canvas.saveLayer( 0, 0, getWidth(), getHeight(), paint );
                else
                    canvas.saveLayer( 0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG );
                canvas.scale(scaleX, scaleY);
                // The offsets are view pixels, so dividing by the scale puts the movie at the
                // intended spot after canvas.scale.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);

                canvas.restore();
                // Requesting another draw at once keeps the animation advancing while running
                // stays true and movie is set.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // Centers the scaled movie; for example, a view 500 wide with a movie scaled to 300 gives
        // an offset of 100.
        offsetX = (getWidth() - this.movieWidth) / 2f;
        offsetY = (getHeight() - this.movieHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int minX, minY;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            int measureModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
            if (measureModeWidth != View.MeasureSpec.UNSPECIFIED) {
                int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                // In EXACTLY or AT_MOST mode, the available width sets the scale; for example, 600
                // for a 200-wide movie gives 3. The axes are scaled independently, so the aspect
                // ratio can change.
                scaleW = (float) maxWidth / (float) movieWidth;
            }

            int measureModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeHeight != View.MeasureSpec.UNSPECIFIED) {
                int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) maxHeight / (float) movieHeight;
            }


                this.scaleX = scaleW;


                this.scaleY = scaleH;


                this.movieWidth = (int) (movieWidth * scaleX);
            this.movieHeight = (int) (movieHeight * scaleY);

            minX = this.movieWidth;
            minY = this.movieHeight;
        } else {
            minX = getSuggestedMinimumWidth();
            minY = getSuggestedMinimumHeight();
        }
        setMeasuredDimension( minX, minY );

    }
}
