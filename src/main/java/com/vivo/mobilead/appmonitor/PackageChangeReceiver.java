/*
 * Receives broadcasts and, when the action matches a decoded string and data is present, passes
 * the data's scheme-specific part to the singleton's requestPage.
 */
package com.vivo.mobilead.appmonitor;

import app.text.decrypt.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null actions are ignored.
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decode(new byte[]{}, 242))) {
            if (intent.getData() != null) {
                String pkg = intent.getData().getSchemeSpecificPart();
                ActivityMonitor.getInstance().requestPage(pkg);
            }
        }
    }
}
