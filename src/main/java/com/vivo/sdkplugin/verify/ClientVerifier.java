/*
 * A Checker step that asks the plugin to verify the caller: it packs the SdkContext's app key,
 * token, uid and params into a ClientRequest and registers a PluginVibrateListener with
 * SdkManager, along with the host package name. The result code then decides the outcome: 0
 * continues the chain, -500 redirects to a client activity, and any other code is reported as a
 * failure.
 */
package com.vivo.sdkplugin.verify;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.callback.PluginVibrateListener;
import com.vivo.sdkplugin.request.ClientRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class ClientVerifier implements Checker {

    @Override
    public void check(CheckRequest request) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 144));
        // Declared final because the anonymous listener below captures it.
        final SdkContext sdkContext = (SdkContext)request;
        String packageName = sdkContext.getActivity().getPackageName();
        ClientRequest clientRequest = new ClientRequest();
        HashMap<String, String> map = new HashMap<>();
        String appKey = sdkContext.getAppKey();
        map.put(StringDecoder.decodeString(new byte[]{}, 126), appKey);
        String token = sdkContext.getToken();
        map.put(StringDecoder.decodeString(new byte[]{}, 208), token);
        String uid = sdkContext.getUid();
        map.put(StringDecryptor.decryptString(new byte[]{}, 245), uid);
        String params = sdkContext.getParams();
        map.put(StringDecryptor.decryptString(new byte[]{}, 65), params);
        // The keys are fixed; a null field from the context is stored as a null value, since
        // HashMap accepts nulls.
        clientRequest.setParams(map);
        SdkManager.getInstance().bindPluginListener(clientRequest, new PluginVibrateListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    sdkContext.proceed();
                } else if (code == -500) {
                    // Hand over to the client app
                    Activity activity = sdkContext.getActivity();
                    HashMap<String, String> params = new HashMap<>();
                    String loginMode = String.valueOf(1002);
                    params.put(StringDecoder.decodeString(new byte[]{}, 174), loginMode);
                    String router = StringDecoder.decodeString(new byte[]{}, 221);
                    String action = StringDecoder.decodeString(new byte[]{}, 164);
                    params.put(router, action);
                    // Builds the same kind of URL as ClientRedirectChecker: a fixed base plus the
                    // loginMode 1002 and a second fixed pair.
                    String targetUrl = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 58), params);
                    JumpUtils.jumpToClientActivity(activity, targetUrl, activity.getPackageName(), params);
                } else {
                    // Every other code, positive or negative, goes straight to verifyFailed, and
                    // the chain stops.
                    sdkContext.getCallback().verifyFailed(code);
                }

            }
        }, packageName);
    }
}
