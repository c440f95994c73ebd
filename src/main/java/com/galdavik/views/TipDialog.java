/*
 * Builds a dialog whose theme and layout are looked up by name through ResourceHelper. Back
 * presses and outside touches do not close it, so TipHelper's button handler must dismiss it.
 */
package com.galdavik.views;

import app.floatmenu.ResourceHelper;
import app.text.decrypt.StringDecryptor;

import android.app.Dialog;
import android.content.Context;

/**
 * dialog
 */
public class TipDialog extends Dialog {


    public TipDialog(Context context) {
        super(context);

        int styleId = ResourceHelper.getStyleId(getContext(), StringDecryptor.decryptString(new byte[]{},106));
        getContext().setTheme(styleId);
        int layoutId = ResourceHelper.getLayoutId(getContext(), StringDecryptor.decryptString(new byte[]{},192));
        setContentView(layoutId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


}
