package com.vivo.unionsdk.open;

import app.asset.crypto.Logger;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.GameServiceClient;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.plugin.client.RealNameRequester;

import java.util.List;

/**
 * The union SDK's open API: the game's calls, handed on to the SDK client.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    private static ISdkClient client;

    private static synchronized ISdkClient getClient() {
        if (client == null) {
            client = GameServiceClient.getInstance();
        }
        return client;
    }

    public static void onPrivacyAgreed(Context context) {
        Logger.logDebug(TAG, "onPrivacyAgreed");
        getClient().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        Logger.logDebug(TAG, "login");
        getClient().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        Logger.logDebug(TAG, "registerAccountCallback");
        getClient().registerAccountCallback(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Logger.logDebug(TAG, "registerMissOrderEventHandler");
        getClient().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean complete) {
        Logger.logDebug(TAG, "reportOrderComplete " + transNos);
        getClient().reportOrderComplete(transNos, complete);
    }

    public static void queryMissOrderResult(String orderNo) {
        Logger.logDebug(TAG, "queryMissOrderResult " + orderNo);
        getClient().queryOrderResult(orderNo);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Logger.logDebug(TAG, "payV2 " + payInfo);
        getClient().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        Logger.logDebug(TAG, "exit");
        getClient().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        Logger.logDebug(TAG, "getChannelInfo");
        getClient().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        Logger.logDebug(TAG, "getRealNameInfo");
        RealNameRequester.request(activity, callback);
    }

    public static void doCall(SdkCall sdkCall) {
        Logger.logDebug(TAG, "doCall " + sdkCall.getCall());
        getClient().doCall(sdkCall);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Logger.logDebug(TAG, "reportRoleInfo " + roleInfo);
        getClient().reportRoleInfo(roleInfo);
    }
}
