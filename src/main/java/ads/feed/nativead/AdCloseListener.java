/*
 * Single-method callback interface; onClose takes no arguments and returns nothing.
 */
package ads.feed.nativead;

public interface AdCloseListener {
    void onClose();
}
