/*
 * Reads a string by querying a content provider Uri with one selection argument and taking a named
 * column from the first row. A null cursor, an absent column or any throwable gives "".
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 通过ContentProvider查询读取字符串
 */
public final class ProviderCursorSource extends ValueSource {

    private Context context;

    public ProviderCursorSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readValue() {
        String str = "";
        try {
            Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 161));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null,
                    new String[]{StringDecoder.decode(new byte[]{}, 32)}, null);
            if (cursor != null) {
                // The result of moveToFirst is ignored, so on an empty cursor getString throws and
                // the catch returns "".
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]
                        {}, 32));
                // getColumnIndex returns -1 for a missing column, which keeps the default "".
                str = columnIndex >= 0 ? cursor.getString(columnIndex) : str;
                cursor.close();
            }
            return str;
        } catch (Throwable th) {
            return "";
        }
    }
}
