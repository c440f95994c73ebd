/*
 * A Checker step that lets the request continue only when AuthManager reports the needed
 * capability for a fixed action; otherwise it sends the user to a client activity and the chain
 * stops here. jumpToClient treats the request as an SdkContext so it can reach the Activity.
 */
package com.vivo.sdkplugin.verify;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class ClientRedirectChecker implements Checker {

    private void jumpToClient(CheckRequest request) {
        // The cast throws ClassCastException if a CheckRequest other than SdkContext reaches this
        // checker.
        SdkContext context = (SdkContext)request;
        Activity activity = context.getActivity();
        String packageName = activity.getPackageName();
        HashMap<String, String> params = new HashMap<>();
        String loginMode = String.valueOf(1002);
        params.put(StringDecoder.decodeString(new byte[]{}, 164), loginMode);
        String currentPkg = StringDecoder.decodeString(new byte[]{}, 101);
        String action = StringDecoder.decodeString(new byte[]{}, 217);
        params.put(currentPkg, action);
        String targetUrl = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 35), params);
        // The same map goes into the URL query and is also passed on its own to the jump, together
        // with the host activity's package name.
        JumpUtils.jumpToClientActivity(activity, targetUrl, packageName, params);
    }

    @Override
    public void check(CheckRequest request) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 4));
        AuthManager authManager = AuthManager.getInstance();
        String action = StringDecoder.decodeString(new byte[]{}, 133);
        if (authManager.checkApkAbility2(action)) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 235));
            request.proceed();
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 103));
            // proceed is not called on this branch, so later checkers do not run.
            this.jumpToClient(request);
        }

    }
}
