/*
 * Extends _AbstractSimpleStub and declares nothing more; ServiceLocator looks it up by class.
 */
package app.bridge;

public interface TrackerHost extends _AbstractSimpleStub {
}
