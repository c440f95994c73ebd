package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad view of the native templates (see {@link BaseClickView}). */
public class BaseClickWidget extends BaseClickView {

    public BaseClickWidget(Context context) {
        super(context);
    }
}
