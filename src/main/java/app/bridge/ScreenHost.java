/*
 * Extends _AbstractSimpleStub and declares nothing more; ServiceLocator looks it up by class.
 */
package app.bridge;

public interface ScreenHost extends _AbstractSimpleStub {
}
