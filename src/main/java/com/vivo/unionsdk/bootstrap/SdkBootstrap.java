/*
 * Runs two startup checks for the SDK. One schedules a ConfigChecker on a worker thread, but only
 * when SdkManager's self-check flag is set and Helpers.isDynamicEnv() is false. The other compares
 * the canonical names of ISdkClient and IClientPolicy with decoded expected names. The methods
 * share no state.
 */
package com.vivo.unionsdk.bootstrap;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkBootstrap {

    public static void runDynamicCheck(Context context) {
        boolean selfCheck = SdkManager.getInstance().getSelfCheck();
        if (!selfCheck || Helpers.isDynamicEnv()) {
            return;
        }
        // isDynamicEnv() is called again after the guard, so the message records a second reading
        // of that flag.
        String message = StringDecoder.decode(new byte[]{}, 45) + Helpers.isDynamicEnv();
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 228), message);
        // The check runs off the calling thread, so this method returns before it finishes.
        ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
    }

    // Fails fast if the shared interfaces were renamed or relocated.
    public static void verifyInterfaceNames() {
        boolean verifyResult;
        String cn = ISdkClient.class.getCanonicalName();
        verifyResult = TextUtils.equals(StringDecoder.decode(new byte[]{}, 129), cn);
        cn = IClientPolicy.class.getCanonicalName();
        boolean verifyResult2 = TextUtils.equals(StringDecoder.decode(new byte[]{}, 162), cn);
        // Both names are compared before this line, and a mismatch in either throws an unchecked
        // exception to the caller.
        if (!verifyResult || !verifyResult2) throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 53));
    }

}
