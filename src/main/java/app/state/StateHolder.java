/*
 * Holds one shared long value, starting at zero, in a lazily created instance.
 */
package app.state;

public class StateHolder {

    public static StateHolder instance;

    public long value = 0L;

    public static StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }
}
