/*
 * Single-method contract for objects that can be asked to refresh themselves.
 */
package app.bridge;

public interface Refreshable {
    public void refresh();
}
