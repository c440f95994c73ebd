package com.vivo.mobilead.unified.base.virtualview.widget;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.vaf.widget.StarRatingView;

/** The score of the app on an H5 end card, as stars. */
public class SmartH5View extends StarRatingView {

    public SmartH5View(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void setScore(float score) {
        setRating(score);
    }
}
