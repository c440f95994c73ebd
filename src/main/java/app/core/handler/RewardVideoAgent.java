/*
 * Reward-video load, show and close for one ad network, each given the AdInfo request and no
 * callback.
 */
package app.core.handler;

import ad.controller.AdInfo;

/** A network adapter's reward videos. */
public abstract class RewardVideoAgent extends AdAgent {

    public abstract void loadRewardVideo(AdInfo request);

    public abstract void showRewardVideo(AdInfo request);

    public abstract void closeRewardVideo(AdInfo request);
}
