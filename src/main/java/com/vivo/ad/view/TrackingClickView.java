package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link AdClickableView}). */
public class TrackingClickView extends AdClickableView {

    public TrackingClickView(Context context) {
        super(context);
    }
}
