package app.limit;

import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.MmkvStore;
import app.model.Extras;
import app.model.Options;
import app.ui.callback.ResultCallback;

import com.pay.sdk.server.OrderServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay layer's order store: order ids kept per list name, the order listener, and the status
 * query of an order at the pay server.
 */
public class OrderManager {

    private static final String TAG = "OrderManager";
    private static final String SEPARATOR = ",";

    private static volatile OrderManager instance;

    public OrderCallback dataListener;

    public interface OrderCallback {
        void onOrder(Options options, Extras extras);
    }

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    public void setDataListener(OrderCallback listener) {
        this.dataListener = listener;
    }

    /** Whether the pay server confirms orders itself (then nothing is stored here). */
    public boolean isServerAvailable() {
        return OrderServer.isAvailable();
    }

    private List<String> load(String key) {
        String stored = MmkvStore.getString(key, "");
        List<String> ids = new ArrayList<String>();
        if (stored != null && stored.length() > 0) {
            ids.addAll(Arrays.asList(stored.split(SEPARATOR)));
        }
        return ids;
    }

    private void save(String key, List<String> ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(id);
        }
        MmkvStore.putString(key, builder.toString());
    }

    /** Adds {@code orderId} to the list {@code key}. */
    public synchronized void appendStored(String key, String orderId) {
        List<String> ids = load(key);
        if (!ids.contains(orderId)) {
            ids.add(orderId);
            save(key, ids);
        }
    }

    public synchronized boolean containsValue(String key, String orderId) {
        return load(key).contains(orderId);
    }

    public synchronized void removeFromStoredValue(String key, String orderId) {
        List<String> ids = load(key);
        if (ids.remove(orderId)) {
            save(key, ids);
        }
    }

    /** Remembers {@code orderId} as the last order confirmed in {@code mode}. */
    public void saveOrderId(String mode, String orderId) {
        MmkvStore.putString(mode, orderId);
    }

    /** Asks the pay server whether {@code orderId} is paid and answers on the main thread. */
    public void pollOrderStatus(final String orderId, final ResultCallback callback) {
        final boolean paid = OrderServer.isPaid(orderId);
        Logger.logDebug(TAG, "order " + orderId + " paid " + paid);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Options result = new Options.OptionsBuilder().withEnabled(paid).build();
                Extras data = new Extras();
                data.setTitle(orderId);
                callback.onResult(result, data);
            }
        });
    }
}
