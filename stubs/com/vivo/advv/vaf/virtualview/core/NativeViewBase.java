// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** A template view drawn by an Android view of its own; gravity and corner radii come from the template. */
public class NativeViewBase extends ViewBase {
    protected View __mNative;
    protected int mGravity;
    protected float mScaleFactor = 1;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public View getNativeView() {
        return __mNative;
    }

    @Override
    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
    }

    public boolean isRtl() {
        return __mNative != null && __mNative.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    protected int rp2px(int rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    protected int rp2px(float rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
        if (__mNative != null) {
            __mNative.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    @Override
    public void setShaderPaint(Paint paint) {
        super.setShaderPaint(paint);
        if (__mNative != null) {
            ShapeDrawable background = new ShapeDrawable(new RectShape());
            background.getPaint().set(paint);
            __mNative.setBackground(background);
        }
    }

    @Override
    public void setBackgroundImg(Bitmap bitmap) {
        super.setBackgroundImg(bitmap);
        if (__mNative != null) {
            __mNative.setBackground(new BitmapDrawable(__mNative.getResources(), bitmap));
        }
    }
}
