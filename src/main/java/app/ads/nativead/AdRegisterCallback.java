package app.ads.nativead;

/** Told when a native ad's view has been registered with the ad network. */
public interface AdRegisterCallback {
}
