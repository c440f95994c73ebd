package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

/** The plain coloured box a template's colour box shows. */
public class ColorBackground extends View {

    public ColorBackground(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setAlphaValue(float alpha) {
        setAlpha(alpha);
    }
}
