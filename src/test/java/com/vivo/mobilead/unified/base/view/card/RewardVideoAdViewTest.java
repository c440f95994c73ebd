/*
 * Builds a RewardVideoAdView over an AdRenderer whose Container wraps a bare ViewBase and binds an
 * ad parsed from JSON. It then drives the page by calling its videoPlayListener directly, in the
 * order a player would: prepared, start, progress. A recording listener appends show, click,
 * reward and close to one list, and count tallies the entries so each callback can be checked to
 * fire once. The click goes through the same VafContext's event manager with the same root and
 * container, so it reaches the page the renderer belongs to; back then closes the page.
 */
package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.model.AdRenderer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The template-rendered reward page: its video starts, the reward comes after its seconds, a template click opens the ad, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdViewTest {
    /**
     * Ordered record of listener calls; order matters because the close check reads the last
     * entry.
     */
    private final List<String> events = new ArrayList<>();
    private RewardVideoAdView page;

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }
    };

    @After
    public void tearDown() {
        // page is set only once the test has built it, so teardown skips destroy if the test
        // failed before that.
        if (page != null) {
            page.destroy();
        }
    }

    @Test
    public void playsRewardsOpensOnClickAndClosesOnBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        ViewBase root = new ViewBase(vafContext, new ViewCache());
        Container container = new Container(activity, vafContext, root);
        page = new RewardVideoAdView(activity, new AdRenderer(vafContext, container), 0);
        page.setRewardVideoAdListener(listener);
        // Bit 3 of the switches lets the page be closed; the reward comes after 10 s.
        page.bindAdData(new AdModel(new JSONObject(
                "{\"adId\":\"a1\",\"title\":\"Ad\",\"h5Url\":\"https://ad.test/page\",\"adConfig\":{\"switches\":8,\"rewardSeconds\":10}}")), null, "src", 0, 0);
        // Binding puts the renderer's container in as the page's first child.
        assertEquals(container, page.getChildAt(0));

        page.videoPlayListener.onVideoPrepared();
        page.videoPlayListener.onVideoStart();
        // At 5000 of 30000 ms, half of the 10 s reward time, show has fired but reward has not.
        page.videoPlayListener.onProgress(5000, 30000);
        assertEquals(1, count("show"));
        assertEquals(0, count("reward"));
        // At 10000 ms the progress reaches rewardSeconds, and reward must have fired exactly once.
        page.videoPlayListener.onProgress(10000, 30000);
        assertEquals(1, count("reward"));

        // A click on the template goes to the page, which opens the ad.
        assertTrue(vafContext.getEventManager().emitEvent(0, new EventData(root, container, container, 10, 20, 10, 20)));
        assertEquals(1, count("click"));
        // The started activity's data must be the h5Url given in the ad JSON.
        assertEquals("https://ad.test/page", shadowOf(activity).getNextStartedActivity().getDataString());

        page.onBackKey();
        // Close work may be posted, so the looper is drained before checking the events and the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts entries equal to event; 0 when it never fired.
     */
    private int count(String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
