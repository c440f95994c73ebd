package com.vivo.ad.view;

import android.content.Context;

/** The still picture a video player shows: a clickable ad image without rounded corners. */
public class PosterImageView extends StyledClickView {

    public PosterImageView(Context context) {
        super(context, 0);
    }
}
