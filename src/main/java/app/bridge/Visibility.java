/*
 * Lets callers show or hide an implementer, or set its visibility from a flag.
 */
package app.bridge;

public interface Visibility {

    void show();

    void hide();

    void setVisible(boolean visible);
}
