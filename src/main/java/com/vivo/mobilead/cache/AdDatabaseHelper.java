/*
 * SQLiteOpenHelper for one ad cache table whose name and SQL text come from StringDecoder and
 * StringDecryptor. The shorter constructors chain down to the full one, defaulting to the
 * application context, a fixed database name, schema version 4 and no cursor factory. Android
 * calls onCreate for a new database; on a version change in either direction the table is dropped
 * and rebuilt, so cached rows do not survive an upgrade or downgrade. SQL failures are logged and
 * swallowed, not thrown.
 */
package com.vivo.mobilead.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    public AdDatabaseHelper(Context context) {
        // Taking the application context keeps the helper from holding on to an Activity.
        this(context.getApplicationContext(), StringDecoder.decodeString(new byte[]{}, 225));
    }

    public AdDatabaseHelper(Context context, String name) {
        // Changing this number is what makes existing installs run onUpgrade or onDowngrade, and
        // with them the drop-and-recreate below.
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 89) + e;
            LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 98), message);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper only calls onUpgrade with a higher new version, so this check holds
        // whenever the method runs.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces the base behaviour, which throws on a downgrade, with the same
        // drop-and-recreate used for an upgrade.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        // Errors are logged here and not rethrown, so opening the database does not fail even when
        // the table could not be created.
        try {
            db.execSQL(buildCreateSql(StringDecoder.decodeString(new byte[]{}, 35)));
        } catch (Exception e) {
            String message = StringDecoder.decodeString(new byte[]{}, 46) + e.getMessage();
            LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 180), message);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        // A failed drop is only logged, and the upgrade and downgrade paths still go on to
        // onCreate.
        try {
            db.execSQL(buildDropSql(StringDecoder.decodeString(new byte[]{}, 234)));
        } catch (Exception e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 255) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 148), message);
        }
    }

    private String buildCreateSql(String tableName) {
        // The table name follows the first fixed fragment and the rest of the statement is
        // appended from fixed fragments; a schema change made here reaches existing databases only
        // if the version number also changes.
        return StringDecoder.decodeString(new byte[]{}, 182) + tableName
                + StringDecoder.decodeString(new byte[]{}, 152)
                + StringDecryptor.decryptString(new byte[]{}, 198)
                + StringDecoder.decodeString(new byte[]{}, 232)
                + StringDecryptor.decryptString(new byte[]{}, 66)
                + StringDecryptor.decryptString(new byte[]{}, 52)
                + StringDecryptor.decryptString(new byte[]{}, 221)
                + StringDecoder.decodeString(new byte[]{}, 132)
                + StringDecoder.decodeString(new byte[]{}, 23)
                + StringDecryptor.decryptString(new byte[]{}, 67)
                + StringDecryptor.decryptString(new byte[]{}, 38)
                + StringDecryptor.decryptString(new byte[]{}, 142)
                + StringDecryptor.decryptString(new byte[]{}, 41)
                + StringDecoder.decodeString(new byte[]{}, 212)
                + StringDecoder.decodeString(new byte[]{}, 95)
                + StringDecoder.decodeString(new byte[]{}, 118)
                + StringDecryptor.decryptString(new byte[]{}, 212)
                + StringDecoder.decodeString(new byte[]{}, 165)
                + StringDecoder.decodeString(new byte[]{}, 67)
                + StringDecryptor.decryptString(new byte[]{}, 149)
                + StringDecoder.decodeString(new byte[]{}, 171)
                + StringDecoder.decodeString(new byte[]{}, 5)
                + StringDecoder.decodeString(new byte[]{}, 128)
                + StringDecoder.decodeString(new byte[]{}, 16);
    }

    private String buildDropSql(String tableName) {
        // The statement is a fixed prefix followed directly by the table name, with nothing quoted
        // or escaped.
        return StringDecryptor.decryptString(new byte[]{}, 143) + tableName;
    }
}
