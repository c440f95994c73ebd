/*
 * Wraps a ColorBackground as the native view of a virtual-view node and keeps one background color
 * for it. The constructor sets a default color parsed from a decrypted string. setAttribute can
 * replace that color with an integer attribute and applies it at once. onParseValueFinished
 * reapplies the stored color after the base class finishes, so the last value set wins.
 */
package com.vivo.mobilead.unified.base.view;

import app.text.decrypt.StringDecryptor;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class ColorBoxView extends NativeViewBase {
    private ColorBackground background;
    private int backgroundColor;

    public ColorBoxView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        // Color.parseColor throws IllegalArgumentException on a string that is not a valid color,
        // so construction fails in that case.
        backgroundColor = Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 48));

        background = new ColorBackground(context.forViewConstruction());
        // Stores the background as the native view held by NativeViewBase.
        __mNative = background;
    }

    public static class ColorBoxViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ColorBoxView(context, viewCache);
        }
    }

    public void setAlphaValue(float alpha){
        background.setAlphaValue(alpha);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        background.setColor(backgroundColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            // Handled only when the base class declined the key; keeping the value in the field
            // stops onParseValueFinished from restoring the default.
            if (94842723 == key) {
                this.backgroundColor = value;
                background.setColor(value);
                return true;
            }

            return false;
        } else {
            return true;
        }
    }
}
