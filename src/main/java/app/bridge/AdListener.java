/*
 * Has the same lifecycle callbacks as AdCallback, but receives an EventMarker request instead of
 * options.
 */
package app.bridge;

import app.callback2.EventMarker;

public interface AdListener {

    void onRequest(EventMarker request);
    void init();
    void onLoad();
    void onError(String error);
    void onShow(String id);
    void onClick(String id);
    void onClose();
    void cancel();
}
