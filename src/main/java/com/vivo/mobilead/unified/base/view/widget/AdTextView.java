/*
 * Gives the install text view a second name for setting its widget click listener; the call is
 * forwarded to the inherited setter.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.InstallTextView;

/** A clickable ad text (see {@link InstallTextView}). */
public class AdTextView extends InstallTextView {

    public AdTextView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        setOnAWClickListener(listener);
    }
}
