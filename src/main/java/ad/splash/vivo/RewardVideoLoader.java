/*
 * Loads vivo reward videos per AdInfo id and plays them in the host's activity. loadAd stores the
 * SDK ad and gives each load its own rewarded flag, which the listener sets on onRewardVerify.
 * showAd records the playing id, which the fail and close callbacks compare against and clear. A
 * close without the reward reports onShowFailed before onClosed, so the AdInfo sees a failure
 * first and then the close.
 */
package ad.splash.vivo;

import ad.controller.AdHost;
import ad.controller.AdInfo;
import app.stat.SdkManager;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * vivo reward videos: loads one per request and shows it; closing it before the reward is earned
 * ends the ad as failed, so the game gives no reward.
 */
public class RewardVideoLoader {

    private final SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<>();
    private boolean playing;
    /**
     * Id of the AdInfo whose video was last shown; it only means something while playing is true.
     */
    private int playingId;

    public void loadAd(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPosId()).build();
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; each load gets a fresh flag.
        final boolean[] rewarded = new boolean[1];
        // Built with the SDK context rather than an activity; the activity is given only at
        // showAd.
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(SdkManager.getSdkContext().getContext(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        adInfo.onLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        ads.remove(adInfo.getId());
                        // True only when this id is the one being played, which tells a show
                        // failure from a load failure.
                        boolean wasPlaying = playing && playingId == adInfo.getId();
                        adInfo.onAdFailed(wasPlaying, "" + error.getCode(), error.getMsg());
                        if (wasPlaying) {
                            playing = false;
                        }
                    }

                    @Override
                    public void onAdShow() {
                        adInfo.onShown();
                    }

                    @Override
                    public void onAdClick() {
                        adInfo.onAdClicked();
                    }

                    @Override
                    public void onRewardVerify() {
                        // Set before onFinish, so the later onAdClose skips the failure report.
                        rewarded[0] = true;
                        adInfo.onFinish();
                    }

                    @Override
                    public void onAdClose() {
                        playing = false;
                        ads.remove(adInfo.getId());
                        // For example, closed after the reward gives onFinish and then onClosed;
                        // closed early gives onShowFailed and then onClosed.
                        if (!rewarded[0]) {
                            adInfo.onShowFailed("", "closed before the reward");
                        }
                        adInfo.onClosed();
                    }
                });
        ads.put(adInfo.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoRewardVideoAd ad = ads.get(adInfo.getId());
        if (ad == null || adHost == null || adHost.getActivity() == null) {
            adInfo.onShowFailed("", "video not loaded");
            return;
        }
        playing = true;
        playingId = adInfo.getId();
        ad.showAd(adHost.getActivity());
    }

    /**
     * Ends a video from the caller's side: it forgets the ad and reports onClosed without checking
     * for a reward.
     */
    public void closeAd(AdInfo adInfo) {
        removeAd(adInfo);
        playing = false;
        adInfo.onClosed();
    }

    public void removeAd(AdInfo adInfo) {
        ads.remove(adInfo.getId());
    }

    /** A video on screen keeps the back key. */
    public boolean isLoading() {
        // Returns the playing flag, not a loading state: it is true from showAd until a close, or
        // until a failure of the played id.
        return playing;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
