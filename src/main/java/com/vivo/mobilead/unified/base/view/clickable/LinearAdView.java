/*
 * A LinearLayout that implements S1View without overriding anything. The constructors cascade from
 * one to three arguments, supplying null attributes and a default style attribute of 0. Inflation
 * from XML and creation in code therefore both end in the same LinearLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearAdView extends LinearLayout implements S1View {

    private String firstValue = StringDecoder.decryptString(new byte[]{107}, 90);
    private String secondValue = StringDecoder.decryptString(new byte[]{30}, 44);
    private String thirdValue = StringDecryptor.decryptString(new byte[]{}, 111);

    public LinearAdView(Context context) {
        this(context, null);
    }

    public LinearAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
