/*
 * Wraps a plain TextView as a native view of a template, and fills it with the ad model's
 * description when bound.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The ad's details in a template: its description. */
public class AdDetailView extends NativeViewBase {

    public AdDetailView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * Needs a non-null model; the cast holds because the constructor always makes the native view
     * this TextView.
     */
    public void bind(AdModel adModel) {
        ((TextView) __mNative).setText(adModel.getDescription());
    }
}
