/*
 * Empty marker interface with no methods; implementing it only adds a type.
 */
package app.bridge;

public interface Marker2 {
}
