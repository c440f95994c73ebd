/*
 * Empty generic interface with no methods; its type parameter T constrains nothing here.
 */
package app.net.callback;

public interface Marker<T> {

}
