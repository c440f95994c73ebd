package com.download.receiver;

import app.asset.crypto.FileOpener;
import app.asset.crypto.Logger;
import app.notification.NotificationHelper;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * A tap on a download notification: opens the file that {@link NotificationHelper} keeps for the
 * notification's tag, once the download has finished.
 */
public class FileActionReceiver extends BroadcastReceiver {

    private static final String TAG = "FileActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // the styled and the basic notification put the tag under their own keys
        String tag = intent.getStringExtra(StringDecoder.decryptString(new byte[]{}, 157));
        if (tag == null) {
            tag = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 211));
        }
        File file = NotificationHelper.getInstance(context).getFile(tag);
        if (file == null) {
            Logger.logDebug(TAG, "no finished file for " + tag);
            return;
        }
        FileOpener.openFile(context, file);
    }
}
