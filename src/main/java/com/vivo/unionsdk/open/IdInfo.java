package com.vivo.unionsdk.open;

/** The device's advertising ids. */
public interface IdInfo {
    String getVaid();
}
