/*
 * Callback contract for an ad's lifecycle: setup, options, load, error, show, click, close and
 * cancel.
 */
package app.bridge;

import app.callback2.Options;

public interface AdCallback {
    void init();

    void setOptions(Options options);

    void onLoad();

    void onError(String s);

    void onShow(String s);

    void onClick(String s);

    void onClose();

    void cancel();
}
