// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

/** A template view: attributes arrive by key (the hash of the attribute's name); the action's parameters are kept. */
public class ViewBase {
    private static final int KEY_ACTION_PARAM = "actionParam".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    private String actionParam;

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        if (key == KEY_ACTION_PARAM) {
            actionParam = value;
            return true;
        }
        return false;
    }

    public void onParseValueFinished(float scale) {
    }

    public void reset() {
    }
}
