/*
 * FrameLayout that adds no behaviour beyond carrying the S8View marker, so it can be inflated from
 * XML or created in code and acts as a plain frame layout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainFrameLayout extends FrameLayout implements S8View {
    private String maxUtilityElementTag = StringDecoder.decode(new byte[]{-119}, 184);
    private String fusTauComparatorParcelTag = StringDecoder.decode(new byte[]{84}, 103);
    private String amorTotalLoaderSourceTag = StringDecoder.decode(new byte[]{-88}, 157);

    public PlainFrameLayout(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one, filling in null attributes and
        // a default style of 0.
        this(context, null);
    }

    public PlainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
