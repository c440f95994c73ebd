/*
 * Empty callback interface with no methods, so any class can implement it without adding code.
 */
package app.net.callback;

public interface Listener {
}
