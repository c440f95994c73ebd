package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad layout of the native templates (see {@link AdWidgetLayout}). */
public class BaseClickLayout extends AdWidgetLayout {

    public BaseClickLayout(Context context) {
        super(context);
    }
}
