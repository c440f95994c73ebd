package app.core.handler;

import ad.controller.AdLoadRequest;

/** A network adapter's start-up: ads are loaded only once it is enabled. */
public abstract class InitAgent {

    public boolean enabled;

    public interface InitListener {
    }

    public abstract void process(AdLoadRequest request, InitListener listener);
}
