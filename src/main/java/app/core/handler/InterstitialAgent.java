/*
 * Interstitial operations of one ad network in two matching sets, plain and full-screen, each with
 * its own load, show and close taking the AdInfo request and no callback.
 */
package app.core.handler;

import ad.controller.AdInfo;

/** A network adapter's interstitial and full-screen interstitial ads. */
public abstract class InterstitialAgent extends AdAgent {

    public abstract void loadInterstitial(AdInfo request);

    public abstract void loadFullScreenInterstitial(AdInfo request);

    public abstract void showInterstitial(AdInfo request);

    public abstract void showFullScreenInterstitial(AdInfo request);

    public abstract void closeInterstitial(AdInfo request);

    public abstract void closeFullScreenInterstitial(AdInfo request);
}
