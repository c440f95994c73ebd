/*
 * Reads a string through a content provider call. Above API 17 it acquires a provider client,
 * calls a method and frees the client, and on older levels it calls through the resolver directly.
 * The returned Bundle must carry an int status of 0 before its string is read. A missing bundle, a
 * non-zero status or an exception gives "".
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * 通过ContentProvider的call调用读取字符串
 */

public final class ProviderBundleSource extends ValueSource {

    private final Context context;

    public ProviderBundleSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readValue() {
        String str = "";

        Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 68));
        Bundle bundle = null;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(uri);
                // A null client means no provider matches the Uri, so the bundle stays null and
                // the status stays -1.
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(StringDecoder.decode(new byte[]{}, 69), null, null);
                    // ContentProviderClient.close exists only from API 24, so older levels use
                    // release.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
            	bundle = this.context.getContentResolver().call(uri,
                            StringDecoder.decode(new byte[]{}, 22),
                            null, null);
            }
            /* 返回码为0时才读取值*/
            int i = -1;
            // The default of -1 also covers a bundle that lacks the status key.
            if (bundle != null) {
                i = bundle.getInt(StringDecryptor.decryptString(new byte[]{}, 147),
                        -1);
            }

            if (i == 0) {
                str = bundle.getString(StringDecoder.decode(new byte[]{}, 135));
            }
        } catch (Exception e) {
        }

        return str;
    }


}
