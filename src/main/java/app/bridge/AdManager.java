/*
 * Ad contract covering Context init, loading, display through a Token, refresh, timeout and
 * test-mode settings, impression tracking, and ad unit and count queries.
 */
package app.bridge;

import android.content.Context;

import app.callback2.Holder;
import app.net.callback.Token;

public interface AdManager {
    void init(Context context);
    void loadAds();
    void showBanner(Token device);
    void refresh();
    void setTimeout(int duration);
    void setTestMode(boolean testFlag);
    void trackImpression(String value, String model, Holder holder);
    String getAdUnit(String unit);
    int getAdCount();
}
