package com.vivo.mobilead.antifraud.deviceid;

/** Gives the device id an id report carries. */
public interface IdProvider {
    String getId();
}
