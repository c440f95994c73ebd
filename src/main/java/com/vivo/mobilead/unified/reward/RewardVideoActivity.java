/*
 * Hosts the reward page for one reward video ad on a screen of its own. show stores the ad in a
 * static field and starts the activity. onCreate takes the ad once and clears the field. It uses
 * the rendered reward page when AdRenderer can build one for the ad, and the plain video page
 * otherwise, then binds the page to the ad and makes it the content. Lifecycle calls and back
 * presses are then passed to that page.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.mobilead.model.AdRenderer;
import com.vivo.mobilead.unified.base.view.card.BaseRewardView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoAdView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;

/** The full screen a reward video ad plays in: it hosts the SDK's reward page for the ad being shown. */
public class RewardVideoActivity extends Activity {

    /** The ad whose page the next started screen shows. */
    private static UnifiedVivoRewardVideoAd pending;

    /**
     * Null when onCreate found no ad; every later callback checks this.
     */
    private BaseRewardView rewardView;

    static void show(Activity activity, UnifiedVivoRewardVideoAd ad) {
        pending = ad;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = pending;
        // The field is cleared at once so that a screen started later cannot reuse this ad. With
        // no ad waiting, the screen closes.
        pending = null;
        if (ad == null) {
            finish();
            return;
        }
        AdRenderer renderer = AdRenderer.create(this, ad.getAdModel());
        rewardView = renderer != null ? new RewardVideoAdView(this, renderer, ad.getAdModel().getAdStyle()) : new RewardVideoView(this);
        ad.bindRewardView(rewardView);
        setContentView(rewardView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardView != null) {
            rewardView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardView != null) {
            rewardView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rewardView != null) {
            rewardView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (rewardView != null) {
            // The page decides what back does; the default back runs only when no page was built.
            rewardView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardView != null) {
            rewardView.destroy();
        }
    }
}
