package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the union SDK's service client: the vivo game-service app reached over AIDL/bind
 * (VivoSdkClient -> account.SdkManager -> PluginConnector) and the vivo account and pay servers
 * behind it, none of which is on this host. Nobody can sign in here: every login is answered
 * "not logged in" (the sign-in is cancelled); no missed orders ever arrive; every payment is
 * answered unpaid (-1, the answer the SDK gives when a payment brings no result); the real-name
 * query fails; no channel id is found; with no service to ask, exit is confirmed at once (the SDK's
 * own answer when the service is not connected). Only a test's own call
 * ({@link #answerNextPaymentPaid}, {@link #addMissedOrder}) makes a payment paid or finds a missed
 * order.
 */
public class GameServiceClient {

    private static final GameServiceClient instance = new GameServiceClient();

    private final CopyOnWriteArrayList<VivoAccountCallback> accountCallbacks = new CopyOnWriteArrayList<VivoAccountCallback>();
    private final CopyOnWriteArrayList<MissOrderEventHandler> missOrderHandlers = new CopyOnWriteArrayList<MissOrderEventHandler>();
    private final List<OrderResultInfo> missedOrders = new ArrayList<OrderResultInfo>();
    private String nextPaidTransNo;
    /** The transaction numbers reported complete (what the pay server would be sent). */
    public final List<String> completedTransNos = new CopyOnWriteArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GameServiceClient getInstance() {
        return instance;
    }

    public void onPrivacyAgreed(Context context) {
        System.out.println("GameServiceClient: privacy agreed");
    }

    public void login(Activity activity) {
        System.out.println("GameServiceClient: login -> not logged in (no vivo game service)");
        handler.post(new Runnable() {
            public void run() {
                for (VivoAccountCallback callback : accountCallbacks) {
                    callback.onVivoAccountLoginCancel();
                }
            }
        });
    }

    /** A test's own call: the account service signs this user in. */
    public void signIn(final String openId, final String name, final String authToken) {
        handler.post(new Runnable() {
            public void run() {
                for (VivoAccountCallback callback : accountCallbacks) {
                    callback.onVivoAccountLogin(openId, name, authToken);
                }
            }
        });
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        if (callback != null && !accountCallbacks.contains(callback)) {
            accountCallbacks.add(callback);
        }
    }

    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        System.out.println("GameServiceClient: missed-order handler registered");
        if (handler != null && !missOrderHandlers.contains(handler)) {
            missOrderHandlers.add(handler);
        }
    }

    public void reportOrderComplete(List<String> transNos, boolean complete) {
        System.out.println("GameServiceClient: order complete " + transNos + " not sent (no server)");
        completedTransNos.addAll(transNos);
    }

    public void queryOrderResult(String orderNo) {
        final List<OrderResultInfo> orders;
        synchronized (this) {
            orders = new ArrayList<OrderResultInfo>(missedOrders);
            missedOrders.clear();
        }
        System.out.println("GameServiceClient: missed orders of " + orderNo + ": " + orders.size());
        if (orders.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                for (MissOrderEventHandler missOrderHandler : missOrderHandlers) {
                    missOrderHandler.process(orders);
                }
            }
        });
    }

    public void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final String transNo;
        synchronized (this) {
            transNo = nextPaidTransNo;
            nextPaidTransNo = null;
        }
        System.out.println("GameServiceClient: pay " + payInfo + (transNo != null ? " -> paid " + transNo : " -> unpaid (no vivo pay service)"));
        handler.post(new Runnable() {
            public void run() {
                if (transNo == null) {
                    callback.onMideDexResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo));
                } else {
                    callback.onMideDexResult(0, new OrderResultInfo.Builder().cpOrderNumber(payInfo.getCpOrderNo())
                            .transNo(transNo).productPrice(payInfo.getOrderAmount()).build());
                }
            }
        });
    }

    /** A test's own call: the next payment is answered paid with the transaction number {@code transNo}. */
    public synchronized void answerNextPaymentPaid(String transNo) {
        nextPaidTransNo = transNo;
    }

    /** A test's own call: the next missed-order query finds {@code order}. */
    public synchronized void addMissedOrder(OrderResultInfo order) {
        missedOrders.add(order);
    }

    /** A test's own call: forgets the callbacks, answers and reports of earlier tests. */
    public synchronized void reset() {
        accountCallbacks.clear();
        missOrderHandlers.clear();
        missedOrders.clear();
        nextPaidTransNo = null;
        completedTransNos.clear();
    }

    public void exit(Activity activity, final VivoExitCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    public void getChannelInfo(final ChannelInfoCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.onReadResult("");
            }
        });
    }

    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.onGetRealNameInfoFailed();
            }
        });
    }

    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        System.out.println("GameServiceClient: role " + roleInfo + " not sent (no server)");
    }
}
