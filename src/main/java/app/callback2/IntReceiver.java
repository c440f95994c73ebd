/*
 * Delivers one int value through receive; it has the same shape as IntCallback.
 */
package app.callback2;

public interface IntReceiver {
    void receive(int value);
}
