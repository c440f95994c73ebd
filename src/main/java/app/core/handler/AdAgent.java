package app.core.handler;

/** A network adapter's handler for one kind of ad: it can drop an ad whose time has run out. */
public abstract class AdAgent {
    public abstract void clearTimeout(int adId);
}
