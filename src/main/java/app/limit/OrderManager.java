package app.limit;

import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.MmkvStore;
import app.model.Extras;
import app.model.Options;
import app.model.Payload;
import app.stat.SdkManager;
import app.ui.callback.ResultCallback;

import android.content.DialogInterface;

import com.pay.sdk.server.OrderServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay layer's order store: order ids kept per list name, order records (title = order id,
 * body = the pay service's transaction number) per list name, the listeners told of confirmed
 * orders, the status query of an order at the pay server, and the pay-channel dialog.
 */
public class OrderManager {

    private static final String TAG = "OrderManager";
    private static final String SEPARATOR = ",";
    private static final String RECORDS_PREFIX = "order_records_";

    private static volatile OrderManager instance;

    public OrderCallback dataListener;

    public final List<ResultCallback> listeners = new CopyOnWriteArrayList<ResultCallback>();

    public interface OrderCallback {
        void onOrder(Options options, Extras extras);
    }

    /** Told the order's end when the pay-channel dialog is left without paying. */
    public interface ActionCallback {
        void onResult(PayConfig result);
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

    /**
     * Asks the pay server whether {@code orderId} is paid and answers {@code callback} on the main
     * thread; a paid order is also told to the listeners.
     */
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
                if (paid) {
                    notifyListeners(result, data);
                }
            }
        });
    }

    /** The game has delivered the paid order {@code orderId}: the listeners are told it is confirmed. */
    public void completeOrder(String orderId) {
        Extras data = new Extras();
        data.setTitle(orderId);
        notifyListeners(new Options.OptionsBuilder().withEnabled(true).build(), data);
    }

    private void notifyListeners(Options result, Extras data) {
        for (ResultCallback listener : listeners) {
            listener.onResult(result, data);
        }
    }

    public void addListener(ResultCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private List<Payload> loadRecords(String key) {
        List<Payload> records = new ArrayList<Payload>();
        try {
            JSONArray array = new JSONArray(MmkvStore.getString(RECORDS_PREFIX + key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                records.add(new Payload.PayloadBuilder().withTitle(item.optString("title"))
                        .withBody(item.optString("body")).build());
            }
        } catch (JSONException e) {
            Logger.logDebug(TAG, "order records unreadable: " + e.getMessage());
        }
        return records;
    }

    private void saveRecords(String key, List<Payload> records) {
        JSONArray array = new JSONArray();
        for (Payload record : records) {
            JSONObject item = new JSONObject();
            try {
                item.put("title", record.getTitle());
                item.put("body", record.getBody());
            } catch (JSONException e) {
                continue;
            }
            array.put(item);
        }
        MmkvStore.putString(RECORDS_PREFIX + key, array.toString());
    }

    /** Keeps {@code record} (title = order id, body = transaction number) in the list {@code key}. */
    public synchronized void registerListener(String key, Payload record) {
        List<Payload> records = loadRecords(key);
        records.add(record);
        saveRecords(key, records);
    }

    /** The record of order {@code title} in the list {@code key}, or null. */
    public synchronized Payload findListener(String key, String title) {
        for (Payload record : loadRecords(key)) {
            if (record.getTitle() != null && record.getTitle().equals(title)) {
                return record;
            }
        }
        return null;
    }

    /** Drops the records of the list {@code key} whose transaction number is {@code transNo}. */
    public synchronized void unregisterListener(String key, String transNo) {
        List<Payload> records = loadRecords(key);
        List<Payload> kept = new ArrayList<Payload>();
        for (Payload record : records) {
            if (record.getBody() == null || !record.getBody().equals(transNo)) {
                kept.add(record);
            }
        }
        if (kept.size() != records.size()) {
            saveRecords(key, kept);
        }
    }

    /**
     * The dialog that lets the player choose the pay channel of {@code config}; leaving it without
     * paying ends the order as cancelled (error 2) through {@code callback}.
     */
    public PromptDialog showOrderDialog(final PayConfig config, final ActionCallback callback) {
        PromptDialog dialog = new PromptDialog(SdkManager.getSdkContext().getActivity(), 0, config.getPackageValue());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                config.setErrorCode(2);
                callback.onResult(config);
            }
        });
        return dialog;
    }
}
