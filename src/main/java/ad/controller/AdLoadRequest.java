package ad.controller;

/** A request to load an ad source (a network adapter) before its ads. */
public class AdLoadRequest {
}
