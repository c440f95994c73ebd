package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link AdClickableView}). */
public class BaseClickView extends AdClickableView {

    public BaseClickView(Context context) {
        super(context);
    }
}
