package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.CheckRequest;
import com.vivo.sdkplugin.verify.ClientRedirectChecker;
import com.vivo.sdkplugin.verify.ClientVerifier;
import com.vivo.sdkplugin.verify.ParamChecker;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;

/**
 * One client verification: the game's app key, token, account and uid, checked in turn by the
 * parameter check, the service-ability check (else the service's page) and the service's own
 * verification; passing all of them is answered through {@link AuthManager#onVerifySuccess()}.
 */
public class SdkContext extends CheckRequest {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String token;
    private final String params;
    private final String uid;

    private SdkContext(AuthenticCallback callback, Activity activity, String appKey, String token, String params, String uid) {
        super(Arrays.asList(new ParamChecker(), new ClientRedirectChecker(), new ClientVerifier()));
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.token = token;
        this.params = params;
        this.uid = uid;
    }

    public static SdkContext create(AuthenticCallback callback, Activity activity, String appKey, String token, String params, String uid) {
        return new SdkContext(callback, activity, appKey, token, params, uid);
    }

    @Override
    protected void onPassed() {
        AuthManager.getInstance().onVerifySuccess();
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getParams() {
        return params;
    }

    public String getUid() {
        return uid;
    }
}
