/*
 * Holds one broadcast event as an int type and a string data value, set either directly or from
 * two intent extras. Missing extras or a null intent leave type at 0 and data at null.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decrypt.StringDecryptor;

import android.content.Intent;

public class BroadcastMessage {
    public int type;
    public String data;

    public BroadcastMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public BroadcastMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, 179), 0);
            data = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 184));
        }
    }
}
