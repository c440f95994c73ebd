/*
 * Listener for close, named events with params, purchases with a raw price string, and errors.
 */
package app.bridge;

public interface EventListener {
    void onClose();
    void onEvent(String name, String params);
    void onPurchase(String productId, String priceRaw);
    void onError(String e);
}
