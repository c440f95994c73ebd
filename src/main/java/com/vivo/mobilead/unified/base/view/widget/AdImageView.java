package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;

import com.vivo.ad.view.StyledClickView;

/** A clickable ad image with rounded corners (see {@link StyledClickView}). */
public class AdImageView extends StyledClickView {

    public AdImageView(Context context, int radius) {
        super(context, radius);
    }
}
