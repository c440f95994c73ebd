/*
 * LinearLayout marked with the S3View interface and built from a context only. It overrides no
 * methods, so orientation, gravity and measuring behave as in the platform class.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

public class PlainLinearLayout extends LinearLayout implements S3View {
    private String moderambodashDecompilerTag = StringDecryptor.decryptString(new byte[]{}, 14);
    private String obsReceiverUtilityInternalTag = StringDecryptor.decryptString(new byte[]{}, 227);
    private String semanticControlExtraPrivilegedTag = StringDecoder.decode(new byte[]{-44}, 225);

    public PlainLinearLayout(Context context) {
        super(context);
    }
}
