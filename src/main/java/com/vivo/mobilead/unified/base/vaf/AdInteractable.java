package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Told about the user's interactions with a template's interactive views: a click, a slide, a widget click. */
public interface AdInteractable {
    void onViewClick(ViewBase view, boolean autoDownload, String clickParam, int rawX, int rawY, int x, int y);

    void onViewSlide(ViewBase view, boolean autoDownload, String clickParam, int type, double distance, int rawX, int rawY, int x, int y);

    void onWidgetClick(ViewBase view, AdInfo info, boolean autoDownload);
}
