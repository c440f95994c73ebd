package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** The result of a resource preload. */
public interface LoadListener {
    void onSuccess();

    void onFailure(AdError error);
}
