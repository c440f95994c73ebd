/*
 * Declares what the union SDK drives on its client: setup and teardown, account and login, the pay
 * and order flows, exit and real-name checks, device effects such as vibration and light, and a
 * channel for named calls. Results come back through callback arguments; getVersion and
 * getUserInfo are the only methods that return values, and every other method returns nothing.
 * IClientPolicy builds the implementations: the main client from a version, the tracked activities
 * and a load type, or the degrade client from a context alone.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * The union SDK client behind {@link com.vivo.unionsdk.open.VivoUnionSDK}: the game-centre service
 * client and the web client implement it, and the SDK's call proxy queues calls on it.
 */
public interface ISdkClient {
    /**
     * Init's outcome goes to two separate callbacks, an SdkInitCallback and an InitCallback.
     * UiThreadTask reaches init on the UI thread through the SDK manager's initializer once the
     * client is loaded, after it appends the config info to the config params.
     */
    void initSdk(Context context, String appId, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable th);

    void reset();

    String getVersion();

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String userName, String authToken, String extra);

    ReportEntry getUserInfo(String openId);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int number);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * Takes the trans numbers of several orders at once (the same kind of number OrderInfo
     * carries), with one completion flag that applies to all of them.
     */
    void reportOrderComplete(List<String> transNos, boolean complete);

    void queryOrderResult(String orderNo);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void jumpTo(VivoConstants.JumpType type);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void sendCommand(Context context, String command, String params, VivoCallback callback);

    void showCoolLight(int level);

    void gameVibrate(int effectId);

    void cancelVibrate();

    void jumpGameCenter(Activity activity);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * Runs a named call. The SdkCall carries its name, an optional context object and an
     * SdkCallback that gets the answer as a map of string values. SdkCall.call() routes here
     * through VivoUnionSDK.doCall.
     */
    void doCall(SdkCall sdkCall);
}
