package com.vivo.unionsdk.request;

import java.io.InputStream;

/** A request listener that takes the answer's body as a stream (downloads). */
public abstract class StreamListener implements DataLoadListener {
    public abstract void onStreamReceived(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
    }
}
