/*
 * Empty interface that declares no members; implementers gain only this type.
 */
package app.callback2;

public interface Holder {
}
