package com.vivo.mobilead.unified.base.view.h5;

import com.vivo.mobilead.model.RequestConfig;

/** Told about an H5 ad page: each second while it shows, its download clicks, its load and its errors. */
public interface WebCallback {
    void onTick();

    void onDownloadClick(int result, boolean appInstalled, RequestConfig.AdPositionType positionType);

    void onPageFinished(String url);

    void onPageError();
}
