/*
 * Delivers one int value to the implementer through the onInt method.
 */
package app.callback2;

public interface IntCallback {
    void onInt(int value);
}
