package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view a native express ad is shown in; the media's listener hears its video's events. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected IBidding iBidding;

    public VivoNativeExpressView(Context context, AttributeSet attrs, IBidding iBidding) {
        super(context, attrs);
        this.iBidding = iBidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        removeAllViews();
    }
}
