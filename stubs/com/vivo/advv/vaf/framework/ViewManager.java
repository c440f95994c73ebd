// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.framework;

/** Builds template views; sizes in rp (responsive pixels) are scaled from a 750-wide design to the screen's width. */
public class ViewManager {
    private static final double DESIGN_WIDTH = 750;
    private final int screenWidth;

    public ViewManager(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int rp2px(double rp) {
        return (int) (rp * screenWidth / DESIGN_WIDTH + 0.5);
    }

    /**
     * The view tree of a template by its name. Templates are compiled files the engine loads from the ad
     * server; this stand-in has no loader and no templates, so no template is found.
     */
    public com.vivo.advv.vaf.virtualview.core.ViewBase getView(String templateName) {
        return null;
    }
}
