/*
 * Builds a dialog whose theme and layout are looked up by name through ResourceHelper. Back
 * presses and outside touches do not close it, so the buttons in its layout must call dismiss.
 */
package com.galdavik.views;

import app.floatmenu.ResourceHelper;
import app.text.decrypt.StringDecoder;

import android.app.Dialog;
import android.content.Context;

/**
 * dialog
 */
public class PrivacyDialog extends Dialog {


    public PrivacyDialog(Context context) {
        super(context);
        int styleId = ResourceHelper.getStyleId(getContext(), StringDecoder.decode(new byte[]{}, 90));
        getContext().setTheme(styleId);
        int layoutId = ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, 225));
        setContentView(layoutId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
