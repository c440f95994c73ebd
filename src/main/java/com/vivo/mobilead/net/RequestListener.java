package com.vivo.mobilead.net;

/** Gets what a request's answer was parsed into. */
public interface RequestListener {
    void onResponse(Object response);
}
