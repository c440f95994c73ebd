/*
 * Splash ad operations of one ad network, with the network's start-up agent kept alongside.
 */
package app.core.handler;

import ad.controller.AdCallback;
import ad.controller.AdInfo;

/** A network adapter's splash ads. */
public abstract class SplashAgent extends AdAgent {

    public InitAgent initAgent;

    public abstract void loadSplash(AdInfo request);

    public abstract void showSplash(AdInfo request, AdCallback callback);

    public abstract void closeSplash();

    /**
     * Unlike the other operations, this takes raw ids and an activity path rather than an AdInfo
     * request.
     */
    public abstract void openSplash(String appId, String placementId, String sourceName, String activityPath);
}
