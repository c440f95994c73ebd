package app.limit;

import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.model.Extras;
import app.model.Options;
import app.stat.SdkManager;
import app.ui.callback.ResultCallback;

import com.pay.sdk.agent.PayHandler;
import com.paybridge.PayUi;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The game's orders: places them with {@link PayManager}, hears their results (as PayManager's
 * certification listener), keeps the paid orders the game has not delivered yet ("unshipped")
 * until the game consumes them, and finds the orders the pay service paid but never told
 * (missed orders). Results go to the {@link OrderListener}, the game's side.
 */
public class PayOrderManager implements PayManager.CertificationListener {

    private static final String TAG = "PayOrderManager";
    private static final String KEY_UNSHIPPED = "pay_unshipped_orders";

    public static volatile PayOrderManager instance;

    /** The last order placed through {@link #orderPay(Map)}: its fields by name. */
    public HashMap<String, String> orderTempInfo = new HashMap<String, String>();
    /** On: paid orders wait for the game's consume call; off: they are consumed once reported. */
    public volatile boolean consumeOrderSwitch = false;
    public OrderListener listener;
    private boolean started;

    /** The game's side of the orders. */
    public interface OrderListener {
        /** An order ended: error code 0 paid, 2 cancelled, any other failed. */
        void onPayResult(PayConfig result);

        /** A paid order the game has not delivered yet. */
        void onUnshippedOrder(String orderId, String info);
    }

    public static PayOrderManager getInstance() {
        if (instance == null) {
            synchronized (PayOrderManager.class) {
                if (instance == null) {
                    instance = new PayOrderManager();
                }
            }
        }
        return instance;
    }

    /** Starts hearing the orders' results and the missed orders (once). */
    public synchronized void start() {
        if (!started) {
            started = true;
            PayManager.getInstance().setCertificationListener(this);
            VivoUnionSDK.registerMissOrderEventHandler(SdkManager.getSdkContext().getContext(), missOrderHandler);
        }
    }

    /** Makes {@code listener} the game's side of the orders. */
    public void setListener(OrderListener listener) {
        this.listener = listener;
        start();
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    /** Places the order whose fields are {@code info} (as {@link PayConfig#toMap} names them). */
    public void orderPay(Map info) {
        HashMap<String, String> fields = new HashMap<String, String>();
        for (Object key : info.keySet()) {
            Object value = info.get(key);
            fields.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
        }
        orderTempInfo = fields;
        placeOrder(new PayConfig(fields));
    }

    /** Places {@code config}; an order without an id gets one. The result comes to the listener. */
    public void placeOrder(PayConfig config) {
        if (config.getDescription() == null || config.getDescription().length() == 0) {
            config.setDescription(System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000)));
        }
        Logger.logDebug(TAG, "order " + config.getDescription() + " price " + config.getExpireTime() + " type " + config.getPayType());
        PayManager.getInstance().processPayOrder(config);
    }

    @Override
    public void onCertification(PayConfig config) {
        Logger.logDebug(TAG, "order " + config.getDescription() + " ended with " + config.getErrorCode());
        if (config.getErrorCode() == 0) {
            addUnshipped(config.getDescription(), orderInfo(config.getOrderId(), config.getExpireTime(), config.getNonce(), ""));
        }
        if (listener != null) {
            listener.onPayResult(config);
        }
        if (config.getErrorCode() == 0 && !consumeOrderSwitch) {
            consume(config.getDescription());
        }
    }

    @Override
    public void onPluginCertified(PayHandler plugin) {
        PayUi.reportFeeInfo(plugin.getPayType(), plugin.getFeeInfo() == null ? "" : plugin.getFeeInfoString());
    }

    private static String orderInfo(String payId, int price, String info, String transNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("payId", payId);
            json.put("price", price);
            json.put("info", info);
            json.put("transNo", transNo);
        } catch (JSONException e) {
            Logger.logDebug(TAG, "order info: " + e.getMessage());
        }
        return json.toString();
    }

    private JSONObject loadUnshipped() {
        try {
            return new JSONObject(MmkvStore.getString(KEY_UNSHIPPED, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private synchronized void addUnshipped(String orderId, String info) {
        JSONObject orders = loadUnshipped();
        try {
            orders.put(orderId, info);
        } catch (JSONException e) {
            return;
        }
        MmkvStore.putString(KEY_UNSHIPPED, orders.toString());
    }

    /** The ids of the paid orders the game has not delivered yet, as a JSON array. */
    public synchronized String getUnshippedOrderList() {
        JSONArray ids = new JSONArray();
        for (Iterator<String> it = loadUnshipped().keys(); it.hasNext(); ) {
            ids.put(it.next());
        }
        return ids.toString();
    }

    /** Tells the listener every paid order the game has not delivered yet. */
    public void deliverUnshipped() {
        JSONObject orders;
        synchronized (this) {
            orders = loadUnshipped();
        }
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            String orderId = it.next();
            if (listener != null) {
                listener.onUnshippedOrder(orderId, orders.optString(orderId));
            }
        }
    }

    /** Tells the listener about order {@code orderId}: unshipped when paid, else as the pay server has it. */
    public void deliverOrder(String orderId) {
        String info;
        synchronized (this) {
            info = loadUnshipped().optString(orderId, null);
        }
        if (info != null) {
            if (listener != null) {
                listener.onUnshippedOrder(orderId, info);
            }
        } else {
            checkOrder(orderId);
        }
    }

    /**
     * Asks the pay server about {@code orderId}: a paid order becomes unshipped and goes to the
     * listener; an unpaid one is reported as failed (error 1).
     */
    public void checkOrder(final String orderId) {
        OrderManager.getInstance().pollOrderStatus(orderId, new ResultCallback() {
            @Override
            public void onResult(Options result, Extras data) {
                if (result.isEnabled()) {
                    String info = orderInfo("", 0, "", "");
                    addUnshipped(orderId, info);
                    if (listener != null) {
                        listener.onUnshippedOrder(orderId, info);
                    }
                } else {
                    PayConfig config = new PayConfig();
                    config.setDescription(orderId);
                    config.setErrorCode(1);
                    if (listener != null) {
                        listener.onPayResult(config);
                    }
                }
            }
        });
    }

    /**
     * The game has delivered order {@code orderId}: it leaves the unshipped orders and the pay
     * service is told the order is complete. False when the order is not an unshipped one.
     */
    public boolean consume(String orderId) {
        String info;
        synchronized (this) {
            JSONObject orders = loadUnshipped();
            info = orders.optString(orderId, null);
            if (info == null) {
                return false;
            }
            orders.remove(orderId);
            MmkvStore.putString(KEY_UNSHIPPED, orders.toString());
        }
        Logger.logDebug(TAG, "order " + orderId + " consumed");
        String transNo = "";
        try {
            transNo = new JSONObject(info).optString("transNo");
        } catch (JSONException e) {
            Logger.logDebug(TAG, "order info: " + e.getMessage());
        }
        if (transNo.length() > 0) {
            // a missed order: the pay plugin holds no record of it, so its completion is sent here
            VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), true);
        } else {
            OrderManager.getInstance().completeOrder(orderId);
        }
        return true;
    }

    /** Asks every ready pay plugin for the orders its pay service paid but never reported. */
    public void replenish() {
        for (PayHandler plugin : PayManager.getInstance().plugins) {
            if (plugin.isInited()) {
                plugin.queryMissOrder();
            }
        }
    }

    /** Missed orders become unshipped orders of the game, keeping their transaction numbers. */
    public final MissOrderEventHandler missOrderHandler = new MissOrderEventHandler() {
        @Override
        public void process(List<OrderResultInfo> orderList) {
            if (orderList == null) {
                return;
            }
            for (OrderResultInfo order : orderList) {
                if (order == null) {
                    continue;
                }
                int price = 0;
                try {
                    price = Integer.parseInt(order.getProductPrice());
                } catch (NumberFormatException e) {
                    Logger.logDebug(TAG, "missed order without price " + order.getCpOrderNumber());
                }
                String info = orderInfo("", price, "", order.getTransNo());
                addUnshipped(order.getCpOrderNumber(), info);
                if (listener != null) {
                    listener.onUnshippedOrder(order.getCpOrderNumber(), info);
                }
                if (!consumeOrderSwitch) {
                    consume(order.getCpOrderNumber());
                }
            }
        }
    };
}
