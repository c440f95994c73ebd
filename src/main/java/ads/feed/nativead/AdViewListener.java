package ads.feed.nativead;

import ad.controller.AdHost;

/** A native ad view as its manager drives it. */
public interface AdViewListener {
    void onClick();

    void setCloseListener(AdCloseListener closeListener);

    void show(AdHost host);

    void close();
}
