package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link AdClickableView}). */
public class BaseClickWidget extends AdClickableView {

    public BaseClickWidget(Context context) {
        super(context);
    }
}
