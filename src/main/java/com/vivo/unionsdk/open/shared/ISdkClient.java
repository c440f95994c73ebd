package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;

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
}
