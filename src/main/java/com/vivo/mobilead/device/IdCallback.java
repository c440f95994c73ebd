package com.vivo.mobilead.device;

/** Gets a device id (OAID) or why there is none. */
public interface IdCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
