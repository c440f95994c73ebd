/*
 * Reacts to broadcasts once. On the first broadcast where NetworkTypeHelper reports a non-zero
 * network type for the SDK context, the receiver sets isClosed and restarts the ErrorReporter
 * singleton by calling stop and then start. Later broadcasts on the same instance only log an
 * error and return.
 */
package com.vivo.mobilead.receiver;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkTypeHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Belongs to each receiver instance and is never reset, so only a new instance would react
     * again.
     */
    private boolean isClosed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecoder.decodeString(new byte[]{}, 0x14), StringDecoder.decodeString(new byte[]{}, 0x47));
        if (isClosed) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 0xd9), StringDecryptor.decryptString(new byte[]{}, 0xfd));
            return;
        }
        if (NetworkTypeHelper.getNetworkType(AdSdkManager.getInstance().getContext()) != 0) {
            LogUtil.info(StringDecoder.decodeString(new byte[]{}, 0x6), StringDecryptor.decryptString(new byte[]{}, 0x61));
            isClosed = true;
            ErrorReporter.getInstance().stop();
            ErrorReporter.getInstance().start();
        }
    }

}
