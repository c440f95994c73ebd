package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;

/**
 * The union SDK client behind {@link com.vivo.unionsdk.open.VivoUnionSDK}: the members the facade
 * hands on.
 */
public interface ISdkClient {
    void onPrivacyAgreed(Context context);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void reportOrderComplete(List<String> transNos, boolean complete);

    void queryOrderResult(String orderNo);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void doCall(SdkCall sdkCall);
}
