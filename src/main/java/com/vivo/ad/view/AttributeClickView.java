package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/** A clickable ad view inflated with attributes (see {@link AdClickableView}). */
public class AttributeClickView extends AdClickableView {

    public AttributeClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
