/*
 * A plain FrameLayout subtype that also implements S1View and overrides nothing. Its three
 * constructors chain one into the next: the one-argument form passes null attributes and the
 * two-argument form passes defStyleAttr 0. Every path therefore reaches the same FrameLayout
 * constructor, and XML inflation works through the two-argument form.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameAdView extends FrameLayout implements S1View {

    private String firstValue = StringDecoder.decryptString(new byte[]{67}, 114);
    private String secondValue = StringDecoder.decryptString(new byte[]{124}, 78);
    private String thirdValue = StringDecryptor.decryptString(new byte[]{}, 59);

    public FrameAdView(@NonNull Context context) {
        this(context, null);
    }

    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
