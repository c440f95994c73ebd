/*
 * Static entry points for the game. initSdk starts the SDK manager's init, and most other methods
 * log their name and pass their arguments unchanged to the proxy client the manager holds. The
 * real-name query is the one exception: it goes through RealNameRequester instead of the proxy.
 * The class keeps no state of its own.
 */
package com.vivo.unionsdk.open;

import app.asset.crypto.Logger;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.plugin.client.RealNameRequester;
import com.vivo.unionsdk.plugin.client.SdkManager;

import java.util.List;

/**
 * The union SDK's open API: the game's calls, handed on to the SDK's call proxy, which queues
 * them in order until {@link #initSdk} has loaded a client and then hands them to it.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    /** Loads the SDK's client (the plugin's, else the built-in one) and initialises it. */
    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        Logger.logDebug(TAG, "initSdk");
        // A RuntimeException from init is logged and swallowed, so it never reaches the game's
        // code and later calls still go to the proxy client.
        try {
            SdkManager.getInstance().startInit(context, appId, configInfo);
        } catch (RuntimeException e) {
            Logger.logDebugWithThrowable(TAG, "union SDK init stopped", e);
        }
    }

    /**
     * Looked up on every call rather than kept in a field, so each call reaches whatever proxy the
     * manager holds at that moment.
     */
    private static ISdkClient sdk() {
        return SdkManager.getInstance().getProxyClient();
    }

    public static void onPrivacyAgreed(Context context) {
        Logger.logDebug(TAG, "onPrivacyAgreed");
        sdk().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        Logger.logDebug(TAG, "login");
        sdk().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        Logger.logDebug(TAG, "registerAccountCallback");
        sdk().registerAccountCallback(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Logger.logDebug(TAG, "registerMissOrderEventHandler");
        // The game's missing-order handler is registered through the client's order-result method.
        sdk().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean complete) {
        Logger.logDebug(TAG, "reportOrderComplete " + transNos);
        // The list and the flag go to the client as given.
        sdk().reportOrderComplete(transNos, complete);
    }

    public static void queryMissOrderResult(String orderNo) {
        Logger.logDebug(TAG, "queryMissOrderResult " + orderNo);
        sdk().queryOrderResult(orderNo);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // The whole request goes into the log through its toString before it is handed on.
        Logger.logDebug(TAG, "payV2 " + payInfo);
        sdk().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        Logger.logDebug(TAG, "exit");
        sdk().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        Logger.logDebug(TAG, "getChannelInfo");
        sdk().getChannelInfo(callback);
    }

    /** Asked as a named SDK call ({@link RealNameRequester}), which reaches {@link #doCall}. */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        Logger.logDebug(TAG, "getRealNameInfo");
        RealNameRequester.request(activity, callback);
    }

    public static void doCall(SdkCall sdkCall) {
        // sdkCall must not be null: getCall() is read for the log line first, so a null call
        // throws NullPointerException here before anything is passed on.
        Logger.logDebug(TAG, "doCall " + sdkCall.getCall());
        sdk().doCall(sdkCall);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Logger.logDebug(TAG, "reportRoleInfo " + roleInfo);
        // The role goes into the log through its toString before it is handed on.
        sdk().reportRoleInfo(roleInfo);
    }
}
