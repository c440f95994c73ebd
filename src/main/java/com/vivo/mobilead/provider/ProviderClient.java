/*
 * Builds content-provider URIs from a numeric type code, appending an app key for some codes, then
 * reads one value or bulk-inserts rows through the context's ContentResolver. An unrecognized code
 * yields null or false instead of an exception.
 */
package com.vivo.mobilead.provider;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 数据库插入查询操作入口类
 *
 */
public class ProviderClient {

    private Context context;
    /**
     * Both methods dereference this context to reach the resolver, so it must not be null.
     */
    public ProviderClient(Context context){
        this.context=context;
    }

    public String query(int queryType, String appKey){
        Uri uri=null;
        // Codes 1, 2 and 4 append appKey to a base string; 0, 3 and 5 use a fixed URI; any other
        // code returns null without a query.
        switch (queryType){
            case 0:
                uri=Uri.parse(StringDecoder.decode(new byte[]{}, 115));
                break;
            case 1:
                uri=Uri.parse(StringDecryptor.decrypt(new byte[]{}, 89) + appKey);
                break;
            case 2:
                uri=Uri.parse(StringDecryptor.decrypt(new byte[]{}, 167) + appKey);
                break;
            case 3:
                uri=Uri.parse(StringDecryptor.decrypt(new byte[]{}, 60));
                break;
            case 4:
                uri=Uri.parse(StringDecoder.decode(new byte[]{}, 184) + appKey);
                break;
            case 5:
                uri=Uri.parse(StringDecryptor.decrypt(new byte[]{}, 213));
                break;
        }

        if (uri==null){
            return null;
        }

        Cursor cursor=null;
        String result=null;
        try {
            cursor=context.getContentResolver().query(uri,null,null,null,null);
            if (cursor!=null){
                // Only the first row is read, from one named column; an empty cursor leaves result
                // null.
                if(cursor.moveToNext()){
                    result=cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 65)));
                }
            }else {
                ProviderLog.debug(StringDecryptor.decrypt(new byte[]{}, 89),
                        StringDecoder.decode(new byte[]{}, 33));
            }
        }catch (Exception e){
            // Any query failure is logged and mapped to null, so callers cannot tell it from a
            // missing row.
            ProviderLog.error(StringDecryptor.decrypt(new byte[]{}, 8),StringDecryptor.decrypt(new byte[]{}, 73));
            result=null;
        }finally {
            // Closing in finally releases the cursor on success and failure alike.
            if (cursor!=null){
                cursor.close();
            }
        }

        return result;
    }

    public boolean bulkInsert(int inputType, String appKey, ContentValues[] values) {
        Uri uri=null;
        // Only codes 6 and 7 are accepted, each appending appKey; any other code returns false
        // without touching the resolver.
        switch (inputType){
            case 6:
                uri=Uri.parse(StringDecoder.decode(new byte[]{}, 120)+appKey);
                break;
            case 7:
                uri=Uri.parse(StringDecoder.decode(new byte[]{}, 28)+appKey);
                break;
        }

        if (uri==null){
            return false;
        }

        try {
            int bulkInsert = context.getContentResolver().bulkInsert(uri, values);
            ProviderLog.debug(StringDecoder.decode(new byte[]{}, 199),StringDecoder.decode(new byte[]{}, 251)+bulkInsert);
            // Zero inserted rows counts as failure, as does a thrown Exception; any positive count
            // returns true.
            if (bulkInsert==0){
                return false;
            }
        }catch (Exception e){
            ProviderLog.error(StringDecoder.decode(new byte[]{}, 125),
                    StringDecryptor.decrypt(new byte[]{}, 249));
            return false;
        }

        return true;
    }
}
