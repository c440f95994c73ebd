/*
 * Loads a native ad through LoadableAd and passes the result to a NativeAdListener. The
 * constructor keeps only the position id, so the AdParams defaults apply: fetch timeout 0 (no
 * timer) and width -1.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.LoadableAd;
import com.vivo.mobilead.unified.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

/** A native (self-rendered) ad request: the loaded ad comes back as one NativeResponse. */
public class VivoNativeAd extends LoadableAd {

    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        super(new AdParams.Builder(params.getPositionId()).build(), UnifiedAdLoader.TYPE_NATIVE);
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded(AdModel ad) {
        // The one loaded ad goes to the listener as a one-element list, and the same listener goes
        // into the NativeResponse.
        listener.onADLoaded(Collections.singletonList(new NativeResponse(ad, listener)));
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        // The unified error's code and message move into the listener's AdError; the other two
        // arguments stay null.
        listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
    }
}
