package com.vivo.mobilead.antifraud.deviceid;

/** Gives the app (channel) id an id report carries. */
public interface AppIdProvider {
    String getAppId();
}
