// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/** The engine's context: the Android context views are built with, the view manager and the attribute names. */
public class VafContext {
    private final Context context;
    private final ViewManager viewManager;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(context.getResources().getDisplayMetrics().widthPixels);
    }

    public Context forViewConstruction() {
        return context;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
