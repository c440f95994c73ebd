package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link AdClickableView}). */
public class TouchClickView extends AdClickableView {

    public TouchClickView(Context context) {
        super(context);
    }
}
