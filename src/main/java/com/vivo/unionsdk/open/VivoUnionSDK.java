package com.vivo.unionsdk.open;

import app.asset.crypto.Logger;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.GameServiceClient;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.plugin.client.RealNameRequester;
import com.vivo.unionsdk.plugin.client.SdkManager;

import java.util.List;

/**
 * The union SDK's open API: the game's calls, handed on to the SDK client that
 * {@link #initSdk} loads (through the SDK's call proxy, which queues them in order); until a
 * client is loaded, to the game-centre service.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    /** Loads the SDK's client (the plugin's, else the built-in one) and initialises it. */
    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        Logger.logDebug(TAG, "initSdk");
        try {
            SdkManager.getInstance().startInit(context, appId, configInfo);
        } catch (RuntimeException e) {
            Logger.logDebugWithThrowable(TAG, "union SDK init stopped", e);
        }
    }

    /** The loaded client's call proxy; null while no client is loaded. */
    private static ISdkClient sdk() {
        SdkManager manager = SdkManager.getInstance();
        return SdkManager.getSdkClient(manager) == null ? null : manager.getProxyClient();
    }

    private static GameServiceClient service() {
        return GameServiceClient.getInstance();
    }

    public static void onPrivacyAgreed(Context context) {
        Logger.logDebug(TAG, "onPrivacyAgreed");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.onPrivacyAgreed(context);
        } else {
            service().onPrivacyAgreed(context);
        }
    }

    public static void login(Activity activity) {
        Logger.logDebug(TAG, "login");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.login(activity);
        } else {
            service().login(activity);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        Logger.logDebug(TAG, "registerAccountCallback");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.registerAccountCallback(activity, callback);
        } else {
            service().registerAccountCallback(activity, callback);
        }
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Logger.logDebug(TAG, "registerMissOrderEventHandler");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.registerOrderResultEventHandler(context, handler);
        } else {
            service().registerOrderResultEventHandler(context, handler);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean complete) {
        Logger.logDebug(TAG, "reportOrderComplete " + transNos);
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.reportOrderComplete(transNos, complete);
        } else {
            service().reportOrderComplete(transNos, complete);
        }
    }

    public static void queryMissOrderResult(String orderNo) {
        Logger.logDebug(TAG, "queryMissOrderResult " + orderNo);
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.queryOrderResult(orderNo);
        } else {
            service().queryOrderResult(orderNo);
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Logger.logDebug(TAG, "payV2 " + payInfo);
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.payV2(activity, payInfo, callback);
        } else {
            service().payV2(activity, payInfo, callback);
        }
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        Logger.logDebug(TAG, "exit");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.exit(activity, callback);
        } else {
            service().exit(activity, callback);
        }
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        Logger.logDebug(TAG, "getChannelInfo");
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.getChannelInfo(callback);
        } else {
            service().getChannelInfo(callback);
        }
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        Logger.logDebug(TAG, "getRealNameInfo");
        if (sdk() != null) {
            RealNameRequester.request(activity, callback);
        } else {
            service().getRealNameInfo(activity, callback);
        }
    }

    public static void doCall(SdkCall sdkCall) {
        Logger.logDebug(TAG, "doCall " + sdkCall.getCall());
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.doCall(sdkCall);
        } else {
            Logger.logDebug(TAG, "no union SDK client loaded: call " + sdkCall.getCall() + " not made");
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Logger.logDebug(TAG, "reportRoleInfo " + roleInfo);
        ISdkClient sdk = sdk();
        if (sdk != null) {
            sdk.reportRoleInfo(roleInfo);
        } else {
            service().reportRoleInfo(roleInfo);
        }
    }
}
