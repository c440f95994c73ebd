package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/** The result of an ad list request. */
public interface ResponseListener {
    void onSuccess(List<AdModel> ads);

    void onFailure(int code, String message);
}
