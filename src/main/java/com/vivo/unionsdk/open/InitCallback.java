package com.vivo.unionsdk.open;

/** The game's own init callback, handed through the config to the SDK client. */
public interface InitCallback {
}
