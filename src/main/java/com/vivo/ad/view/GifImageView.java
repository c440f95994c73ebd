package com.vivo.ad.view;

import android.content.Context;

/** An ad image that may be an animated picture (see {@link StyledClickView}). */
public class GifImageView extends StyledClickView {

    public GifImageView(Context context, int radius) {
        super(context, radius);
    }
}
