package com.vivo.unionsdk.request;

/** Told how a union-server request ended. */
public interface DataLoadListener {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(LoadError error);
}
