/*
 * Reads one string value from a content provider: it queries a URI, moves to the first row and
 * returns the value of one named column, with both the URI and the column name taken from
 * StringDecryptor. It returns "" when there is no ContentResolver or when the query yields no
 * cursor.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecryptor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdSource extends DeviceIdSource {
    private Context context;

    public ContentProviderIdSource(Context context) {
        this.context = context;
    }

    /**
     * 从ContentProvider获取设备信息
     */
    @Override
    public final String getId() {

        Uri CONTENT_URI = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 47));
        ContentResolver resolver = context.getContentResolver();
        String result = "";
        if (resolver == null) {
            return result;
        }
        // A null projection, selection and sort order ask for all columns of all rows in the
        // provider's default order.
        Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            cursor.moveToNext();
            String columnName = StringDecryptor.decryptString(new byte[]{}, 60);
            int columnIndex = cursor.getColumnIndex(columnName);
            result = cursor.getString(columnIndex);
            cursor.close();
        }

        return result;
    }
}
