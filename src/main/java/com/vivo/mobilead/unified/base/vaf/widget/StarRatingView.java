/*
 * Wraps the SDK's star rating widget as a native template view and passes a rating straight
 * through to it.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The app's score as stars in a template. */
public class StarRatingView extends NativeViewBase {

    public StarRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new com.vivo.ad.appinfo.StarRatingView(context.forViewConstruction());
    }

    /**
     * The cast holds because the constructor sets the native view to that widget; the value is
     * passed on unchanged.
     */
    public void setRating(float rating) {
        ((com.vivo.ad.appinfo.StarRatingView) __mNative).setRating(rating);
    }
}
