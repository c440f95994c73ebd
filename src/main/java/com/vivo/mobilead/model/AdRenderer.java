package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** An ad's page rendered from the view template of its style: the template's view and the engine context behind it. */
public class AdRenderer {
    private final VafContext vafContext;
    private final View view;

    public AdRenderer(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    /** The renderer of the ad's template, or null when the engine has no template for the ad's style. */
    public static AdRenderer create(Context context, AdModel adModel) {
        VafContext vafContext = new VafContext(context);
        ViewBase root = vafContext.getViewManager().getView(String.valueOf(adModel.getAdStyle()));
        return root == null ? null : new AdRenderer(vafContext, new Container(context, vafContext, root));
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** The template's views and the events sent to the page go. */
    public void destroy() {
        if (view instanceof IContainer && ((IContainer) view).getVirtualView() != null) {
            ((IContainer) view).getVirtualView().destroy();
        }
        vafContext.getEventManager().destroy();
    }
}
