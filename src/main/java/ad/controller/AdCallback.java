package ad.controller;

/** The caller's side of an opened ad, handed on to the network adapter. */
public interface AdCallback {
}
