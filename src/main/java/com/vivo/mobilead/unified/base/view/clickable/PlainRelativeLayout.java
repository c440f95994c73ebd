/*
 * RelativeLayout that carries the S8View marker and overrides nothing, so child positioning
 * follows the platform rules.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainRelativeLayout extends RelativeLayout implements S8View {
    private String fifoTransferTag = StringDecoder.decode(new byte[]{-50}, 255);
    private String wriestBlobTag = StringDecoder.decode(new byte[]{-105}, 164);
    private String revertInterpreterTag = StringDecoder.decode(new byte[]{-21}, 222);

    public PlainRelativeLayout(Context context) {
        // Each shorter constructor fills in defaults, null attributes and then style 0, and
        // delegates to the three-argument form that calls the parent.
        this(context, null);
    }

    public PlainRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
