/*
 * Plain FrameLayout created from a context alone and marked with the S14View interface. It
 * overrides nothing, so layout and drawing are FrameLayout's own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class PlainFrameView extends FrameLayout implements S14View {
    private String documentningInternationalCounterTag = StringDecryptor.decryptString(new byte[]{}, 35);
    private String shipRowCommunityDispatchTag = StringDecoder.decode(new byte[]{-19}, 222);
    private String devFunnelAndroidFixedTag = StringDecryptor.decryptString(new byte[]{}, 96);

    public PlainFrameView(@NonNull Context context) {
        // Without an AttributeSet constructor, this view cannot be inflated from XML by the
        // standard layout inflater.
        super(context);
    }
}
