package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdResponse;

/** The result of a single-ad request. */
public interface ResponseCallback {
    void onSuccess(AdResponse response);

    void onError(int code, String message);
}
