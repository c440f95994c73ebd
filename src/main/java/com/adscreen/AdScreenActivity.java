/*
 * Builds a bare FrameLayout as the screen, looks up the ad whose id comes in the intent, and hands
 * that ad's native data to a NativeFeedView. Through an AdHost, the view gets this activity and a
 * way to put its ad view into the root layout.
 */
package com.adscreen;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ads.feed.nativead.AdCloseListener;
import app.ads.core.nativead.popup.NativeFeedView;
import app.text.decrypt.StringDecoder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/** Shows one native ad (by its ad id) as a screen of its own; closing the ad ends the screen. */
public class AdScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // When the extra is missing the id is -1; if no ad matches the id, or the ad has no native
        // data, the screen finishes before any view is built.
        int adId = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 0x33), -1);
        AdInfo info = AdManager2.getAdManager().findAdParamById(adId);
        if (info == null || info.getNativeData() == null) {
            finish();
            return;
        }
        NativeFeedView view = new NativeFeedView(this, info.getNativeData());
        view.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        view.show(new AdHost() {
            @Override
            public Activity getActivity() {
                return AdScreenActivity.this;
            }

            @Override
            public void addADView(View adView, String key) {
                // The view is added only when it has no parent, because adding a view that already
                // has a parent would throw.
                if (adView.getParent() == null) {
                    root.addView(adView);
                }
            }
        });
    }
}
