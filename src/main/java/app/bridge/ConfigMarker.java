/*
 * Marker interface with no methods; ServiceLocator resolves an instance of it by class.
 */
package app.bridge;

public interface ConfigMarker {
}
