// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.vivo.advv.vaf.framework.VafContext;

/** A template view: attributes arrive by key (the hash of the attribute's name); the action's parameters are kept. */
public class ViewBase {
    private static final int KEY_ACTION_PARAM = "actionParam".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    private String actionParam;
    /** Visibility as templates give it: 0 invisible, 1 visible, 2 gone. */
    protected int mVisibility = 1;
    protected String mName = "";
    protected String mAction = "";
    protected boolean mClickable;
    protected boolean mLongClickable;
    protected boolean mAutoDL;
    protected Paint mBackgroundPaint;
    protected Bitmap mBackgroundImage;
    protected ViewBase mParent;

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

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isClickable() {
        return mClickable;
    }

    /** Whether a long press counts as a click too. */
    public boolean isClick2() {
        return mLongClickable;
    }

    /** Whether a click downloads the ad's app straight away. */
    public boolean isAutoDL() {
        return mAutoDL;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        onVisibilityChanged(decideFinalVisibility());
    }

    /** Shown only when this view and every parent are shown. */
    public int decideFinalVisibility() {
        if (mVisibility != 1 || mParent == null) {
            return mVisibility;
        }
        return mParent.decideFinalVisibility();
    }

    protected void onVisibilityChanged(int visibility) {
    }

    /** This view when it has the name; layouts also search their children. */
    public ViewBase findViewBaseByName(String name) {
        return mName.equals(name) ? this : null;
    }

    /** The background is painted with a paint (e.g. an image shader) or drawn from an image. */
    public void setShaderPaint(Paint paint) {
        mBackgroundPaint = paint;
        mBackgroundImage = null;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        mBackgroundImage = bitmap;
        mBackgroundPaint = null;
    }

    public void destroy() {
    }
}
