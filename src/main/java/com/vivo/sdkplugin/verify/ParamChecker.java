/*
 * A Checker step that rejects the request unless the SdkContext has a non-empty app key, token,
 * uid and params, and a non-null activity and callback.
 */
package com.vivo.sdkplugin.verify;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamChecker implements Checker {

    @Override
    public void check(CheckRequest request) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 240), StringDecryptor.decryptString(new byte[]{}, 144));
        SdkContext sdkContext = (SdkContext)request;
        String tips = "";
        // Checks run in this order, and only the first missing field sets tips. For example, with
        // an app key present but a null activity, the activity message is used and the callback,
        // token, uid and params are never examined.
        if (TextUtils.isEmpty(sdkContext.getAppKey())) {
            tips = StringDecryptor.decryptString(new byte[]{}, 172);
        } else if (sdkContext.getActivity() == null) {
            tips = StringDecoder.decodeString(new byte[]{}, 111);
        } else if (sdkContext.getCallback() == null) {
            tips = StringDecoder.decodeString(new byte[]{}, 40);
        } else if (TextUtils.isEmpty(sdkContext.getToken())) {
            tips = StringDecryptor.decryptString(new byte[]{}, 100);
        } else if (TextUtils.isEmpty(sdkContext.getUid())) {
            tips = StringDecryptor.decryptString(new byte[]{}, 105);
        } else if (TextUtils.isEmpty(sdkContext.getParams())) {
            tips = StringDecoder.decodeString(new byte[]{}, 139);
        }

        if (TextUtils.isEmpty(tips)) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 38));
            request.proceed();
        } else {
            tips = StringDecryptor.decryptString(new byte[]{}, 178) + tips;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 92), tips);
            // Failure is reported with code 100 through AuthManager rather than through the
            // context callback, and proceed is not called.
            AuthManager.getInstance().onVerifyFailed(100);
        }

    }
}
