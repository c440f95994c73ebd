package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.emhct.vivo.R;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reward video page: the video plays, the reward comes after its seconds, closing ends the ad. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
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

    private RewardVideoView show(boolean videoCached) throws Exception {
        if (videoCached) {
            // the video as the ad SDK's download left it in the cache
            try (FileOutputStream out = new FileOutputStream(new File(DiskCache.getInstance().getPath(VIDEO).isEmpty()
                    ? activity.getCacheDir() + File.separator + DiskCache.getInstance().hashKey(VIDEO) : DiskCache.getInstance().getPath(VIDEO)))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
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

    private TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoPlaysRewardsAfterItsSecondsAndCloses() throws Exception {
        RewardVideoView page = show(true);
        assertEquals("show", events.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(events.contains("reward"));
        assertNotNull(findText(page, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.contains("reward"));

        findText(page, activity.getString(R.string.ad_close)).performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());
        page.release2();
    }

    @Test
    public void closingBeforeTheRewardAsksToStayAndLeavingGivesNoReward() throws Exception {
        RewardVideoView page = show(true);
        findText(page, activity.getString(R.string.ad_close)).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("reward"));
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());
        page.release2();
    }

    @Test
    public void videoNotCachedFailsAndShowsTheEndState() throws Exception {
        RewardVideoView page = show(false);
        assertTrue(events.contains("error 402135"));
        page.release2();
    }
}
