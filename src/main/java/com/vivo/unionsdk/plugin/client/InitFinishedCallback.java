/*
 * Completion callback built by LoadCallback after the plugin client loads. It passes the finish
 * signal to any callback registered through SdkManager.setInitCallback, then stores how long init
 * took after loading in the shared stability record and logs that record.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishedCallback implements SdkInitCallback {

    public final LoadCallback outer;
    public final long startTime;

    public InitFinishedCallback(LoadCallback loadCallback, long startTime) {
        this.outer = loadCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        if (SdkManager.getInitCallback(outer.manager) != null) {
            SdkManager.getInitCallback(outer.manager).onInitFinished();
        }
        // startTime is read in LoadCallback just before the record is reported, so initMillis
        // excludes the load time and covers only the report, the hop to the UI thread and the init
        // itself.
        outer.record.initMillis = System.currentTimeMillis() - startTime;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 205) + String.valueOf(outer.record));
    }
}
