/*
 * Image node that holds two images and switches between them when asked. The images come either as
 * a bitmap pair from setBitmaps or as a pair of drawable resource ids in drawableIds.
 * showFirstState and showSecondState show entry 0 or 1, prefer the bitmaps, and size the node to
 * that image. setAttribute records two source strings under ids looked up at construction, and
 * getSrcOne and getSrcTwo return them.
 */
package com.vivo.mobilead.unified.base.view;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class SwitchImageView extends NativeImage {

    /**
     * Read only when no bitmap pair is set, and only when it holds exactly two ids.
     */
    private int[] drawableIds;

    /**
     * Index 0 is the first state and index 1 the second; setBitmaps accepts only arrays of length
     * 2.
     */
    private Bitmap[] bitmaps;

    private String srcOne;
    private String srcTwo;

    private int srcOneId;
    private int srcTwoId;


    public SwitchImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        StringLoader stringLoader = context.getStringLoader();

        // Both keys are resolved by name once per instance and compared in setAttribute.
        srcOneId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 85), false);
        srcTwoId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 194), false);
    }

    public static class SwitchImageViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new SwitchImageView(context, viewCache);
        }
    }

    public String getSrcOne() {
        return srcOne;
    }

    public String getSrcTwo() {
        return srcTwo;
    }

    /**
     * Bitmaps win over drawables. If neither pair is present, or the context, resources or
     * drawable is null, the view is left unchanged.
     */
    public void showFirstState() {
        if (bitmaps != null && bitmaps.length == 2) {
            // The node's auto size follows the chosen bitmap's pixel width and height.
            this.setAutoDimX(bitmaps[0].getWidth());
            this.setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context iContext = mContext.forViewConstruction();
            if (iContext != null) {
                Resources resources = iContext.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[0]);
                    if (drawable != null) {
                        // Intrinsic sizes can be -1 for drawables that have none, and that value
                        // is passed on as is.
                        this.setAutoDimX(drawable.getIntrinsicWidth());
                        this.setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    /**
     * Same steps as showFirstState, using index 1 of either pair.
     */
    public void showSecondState() {
        if (bitmaps != null && bitmaps.length == 2) {
            this.setAutoDimX(bitmaps[1].getWidth());
            this.setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context iContext = mContext.forViewConstruction();
            if (iContext != null) {
                Resources resources = iContext.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[1]);
                    if (drawable != null) {
                        this.setAutoDimX(drawable.getIntrinsicWidth());
                        this.setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            // Source strings are stored as given, with no Utils.isEL check and no view cache
            // entry.
            if (key == srcOneId) {
                this.srcOne = value;
                return true;
            } else if (key == srcTwoId) {
                this.srcTwo = value;
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null array or one that is not exactly two long is ignored, so any earlier pair stays in
     * place.
     */
    public void setBitmaps(Bitmap[] bitmapPair) {
        if (bitmapPair != null && bitmapPair.length == 2) {
            bitmaps = bitmapPair;
        }
    }

}
