/*
 * Request contract with URL and ResultMarker callback setters, plus init, execute, start, cancel
 * and retry.
 */
package app.bridge;

import app.callback2.ResultMarker;

public interface RequestController {
    void execute();
    void init();
    void setUrl(String url);
    void setCallback(ResultMarker callback);
    void start();
    void cancel();
    void retry();
}
