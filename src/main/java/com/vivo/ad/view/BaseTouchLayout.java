package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad layout of the native templates (see {@link AdWidgetLayout}). */
public class BaseTouchLayout extends AdWidgetLayout {

    public BaseTouchLayout(Context context) {
        super(context);
    }
}
