/*
 * Player contract with init, an app.callback2 Token listener, pause, stop, a URL source and an int
 * state.
 */
package app.bridge;

import app.callback2.Token;

public interface PlayerListener {
    void init();
    void setListener(Token callback);
    void pause();
    void stop();
    void setSource(String url);
    int getState();
}
