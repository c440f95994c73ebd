/*
 * Single-method contract whose callback type is app.callback2.ConfigMarker, not this package's
 * ConfigMarker.
 */
package app.bridge;

public interface DataHost {
    void loadData(app.callback2.ConfigMarker callback);
}
