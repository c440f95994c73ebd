/*
 * A FrameLayout that implements S9View and adds no layout or click logic.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class FrameContainerView extends FrameLayout implements S9View {

    private String firstValue = StringDecoder.decryptString(new byte[]{86}, 100);
    private String secondValue = StringDecoder.decryptString(new byte[]{-56}, 252);
    private String thirdValue = StringDecoder.decryptString(new byte[]{-41}, 226);

    /**
     * Only the one-argument constructor exists, so instances are built in code, because
     * LayoutInflater needs a constructor taking Context and AttributeSet.
     */
    public FrameContainerView(@NonNull Context context) {
        super(context);
    }

}
