/*
 * Before the normal measure pass, rewrites one measure spec to an exact size derived from the
 * other dimension and a ratio. Orientation picks which side is derived. A ratio of 0, or an
 * orientation other than 0 or 1, leaves measuring unchanged.
 */
package com.dalvetra;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ly.emhct.vivo.R;

public class AspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio = 0f;
    /**
     * At -1 neither onMeasure branch applies; the attribute constructor stores 0 instead when that
     * attribute is absent.
     */
    private int orientation = -1;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);

        // Array order fixes the indices read below: index 0 is the ratio and index 1 is the
        // orientation.
        TypedArray a = context.obtainStyledAttributes(attr, new int[]{R.attr.hqz, R.attr.ffs});
        aspectRatio = a.getFloat(0, 0);
        orientation = a.getInt(1, 0);
        a.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (orientation == 0) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio != 0) {
                // The height is multiplied by the ratio and truncated, so a height of 400 with a
                // ratio of 1.5 forces an exact width of 600.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), View.MeasureSpec.EXACTLY);
            }
        }else if (orientation == 1) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // The width is divided by the ratio, so a width of 1080 with a ratio of 1.5 forces
                // an exact height of 720.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     *
     * @param orientation  0:宽度按高度计算 1:高度按宽度计算
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


}
