package com.vivo.mobilead.unified.base.callback;

/** Told about the light components of an ad's light web page. */
public interface LightComponentsListener {
}
