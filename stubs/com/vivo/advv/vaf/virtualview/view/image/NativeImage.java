// Stand-in for the view-template engine (a renamed copy of a VirtualView engine) that the vivo ad SDK
// bundles and no registry serves under this name: the members the ad views call, in plain form.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template image shown by an ImageView; the auto dimensions are the image's own size. */
public class NativeImage extends ImageBase {
    protected int autoDimX;
    protected int autoDimY;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new ImageView(context.forViewConstruction());
    }

    public void setAutoDimX(int autoDimX) {
        this.autoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        this.autoDimY = autoDimY;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ((ImageView) __mNative).setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean refresh) {
        ((ImageView) __mNative).setImageDrawable(drawable);
        if (refresh) {
            __mNative.invalidate();
        }
    }
}
