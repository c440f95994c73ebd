package app.sdk.core.base.services.callback;

/**
 * Handed by the game to the facade for box results; the result itself reaches the game as
 * CodedEvent 32. Callers use no member of it.
 */
public interface BoxCallback {
}
