package app.core.handler;

import ad.controller.AdInfo;

/** A network adapter's feed, draw, native, express and template ads. */
public abstract class MessageAgent extends AdAgent {

    public abstract void loadFeedAd(AdInfo request);

    public abstract void loadDrawAd(AdInfo request);

    public abstract void loadNativeAd(AdInfo request);

    public abstract void loadExpressAd(AdInfo request);

    public abstract void loadTemplateAd(AdInfo request);
}
