/*
 * Banner operations of one ad network, each given an AdInfo request; only show also takes a
 * callback for its outcome.
 */
package app.core.handler;

import ad.controller.AdCallback;
import ad.controller.AdInfo;

/** A network adapter's banner ads. */
public abstract class BannerAgent extends AdAgent {

    public abstract void loadBanner(AdInfo request);

    public abstract void showBanner(AdInfo request, AdCallback callback);

    public abstract void closeBanner(AdInfo request);
}
