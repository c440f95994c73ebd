package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link AdClickableView}). */
public class PointClickView extends AdClickableView {

    public PointClickView(Context context) {
        super(context);
    }
}
