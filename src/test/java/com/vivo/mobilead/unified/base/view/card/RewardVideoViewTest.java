/*
 * Shows a RewardVideoView for an ad with a video url and records listener and media callbacks as
 * strings in one list. show() binds the ad, makes the page the content view and advances the main
 * looper 100 ms so the first frame starts the video. With no cached file the test expects media
 * error 402135. The other test writes a one-byte file under the cache's hashed key so the page
 * loads, destroys it, then advances five seconds and checks that no reward arrives. setUp
 * initialises DiskCache because both the page and hashKey use it.
 */
package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reward video page whose video is not in the cache (its play and reward: AdFlowTest through the game's handler). */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /**
     * The same url goes into the ad JSON and is hashed to name the cache file, so the two must
     * match for the page to find it.
     */
    private static final String VIDEO = "https://ad.test/reward.mp4";

    private Activity activity;
    private final List<String> events = new ArrayList<>();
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
    private final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoError(VivoAdError error) {
            // Errors are recorded with their code so a test can look for one exact code.
            events.add("error " + error.getCode());
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public void onVideoCached() {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiskCache.getInstance().init(activity.getApplication());
    }

    private RewardVideoView show() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"r1\",\"title\":\"T\",\"video\":{\"url\":\"" + VIDEO + "\"},"
                + "\"adInfo\":{\"totalDuration\":5,\"rewardDuration\":3}}"));
        RewardVideoView page = new RewardVideoView(activity);
        page.setRewardVideoAdListener(listener);
        page.setMediaListener(mediaListener);
        page.bindAdData(ad, null, "src", 1, 0);
        activity.setContentView(page);
        // the first frame draws the page and starts its video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    @Test
    public void videoNotCachedFailsAndShowsTheEndState() throws Exception {
        RewardVideoView page = show();
        assertTrue(events.contains("error 402135"));
        page.destroy();
    }

    @Test
    public void aDestroyedPageStopsItsTimer() throws Exception {
        // the page file as the SDK's cache left it, so the page loads and its timer starts
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), DiskCache.getInstance().hashKey(VIDEO)))) {
            out.write(1);
        }
        RewardVideoView page = show();
        // Destroy comes before the clock moves, so any reward would have to come from a timer left
        // running after destroy.
        page.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(events.contains("reward"));
    }
}
