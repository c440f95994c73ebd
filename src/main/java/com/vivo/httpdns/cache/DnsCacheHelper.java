/*
 * Stores DNS lookup results as rows of a local SQLite database and reads them back as DnsRecord
 * objects. A record's query time doubles as its row key: -1 marks a record not yet stored, an
 * insert replaces it with the row id SQLite returns, and later saves and deletes match rows by
 * that value. Each public operation opens its own database handle and closes it in a finally
 * block. Every exception is caught and only logged when internal logging is on, so callers get an
 * empty or partial result, or -1, instead of an exception.
 */
package com.vivo.httpdns.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DnsCacheHelper extends SQLiteOpenHelper {
   private static final String keyColumn = null;
   private static final String valueColumn = null;
   /**
    * Passed to the superclass; when a stored database reports a different version, the framework
    * calls onUpgrade, or onDowngrade if the stored one is higher.
    */
   private static final int DATABASE_VERSION = 2;
   /**
    * Appended to every instance error message, and carries the name argument, so log lines from
    * helpers for different names can be told apart.
    */
   private final String logSuffix;

   public DnsCacheHelper(Context context, String name, String subName) {
      // the database file name is built from the optional name parts
      super(context, StringDecryptor.decryptString(new byte[]{}, 4) + (TextUtils.isEmpty(name) ? "" : StringDecoder.decodeString(new byte[]{}, 254) + name) + (TextUtils.isEmpty(subName) ? "" : StringDecoder.decodeString(new byte[]{}, 251) + subName) + StringDecryptor.decryptString(new byte[]{}, 31), null, DATABASE_VERSION);
      this.logSuffix = StringDecryptor.decryptString(new byte[]{}, 199) + name;
   }

   /**
    * Reads every row of the table into a new record, in cursor order.
    */
   public List<DnsRecord> loadAll() {
      ArrayList list = new ArrayList();
      SQLiteDatabase database = null;
      Cursor cursor = null;

      try {
         database = this.getReadableDatabase();
         cursor = database.query(StringDecoder.decodeString(new byte[]{}, 170), (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
         // A null or empty cursor skips the loop and returns an empty list; moveToFirst must run
         // before the do-while so the first row is read.
         if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
               DnsRecord record = new DnsRecord();
               record.setQueryTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 126))));
               record.setHost(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 216))));
               // Addresses are stored as one string made by HttpDnsUtils.join in the save methods
               // and split back into a list here.
               record.setIps(HttpDnsUtils.split(cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 92)))));
               record.setType(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 125))));
               record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 174))));
               record.setTime(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 203))));
               record.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 111))));
               record.setKey(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 213))));
               // Flags each loaded record as coming from this cache rather than from a fresh
               // lookup.
               record.setFromCache(true);
               list.add(record);
            } while(cursor.moveToNext());
         }
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 42), StringDecoder.decodeString(new byte[]{}, 208) + this.logSuffix, e);
         }
      } finally {
         // The cursor is closed before the database it reads from.
         if (cursor != null) {
            closeCursor(cursor);
         }

         if (database != null) {
            closeDatabase(database);
         }

      }

      return list;
   }

   /**
    * Writes all records inside one transaction, so either every row change is kept or, on any
    * exception, all are rolled back by endTransaction.
    */
   public void saveAll(List<DnsRecord> list) {
      SQLiteDatabase database = null;

      try {
         database = this.getWritableDatabase();
         database.beginTransaction();
         // A null list throws here, inside the try, so it is logged and nothing is written.
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            DnsRecord record = (DnsRecord)iterator.next();
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decryptString(new byte[]{}, 250), record.getHost());
            values.put(StringDecryptor.decryptString(new byte[]{}, 208), HttpDnsUtils.join(record.getIps()));
            values.put(StringDecoder.decodeString(new byte[]{}, 232), record.getKey());
            values.put(StringDecoder.decodeString(new byte[]{}, 207), record.getTime());
            values.put(StringDecryptor.decryptString(new byte[]{}, 249), record.getType());
            values.put(StringDecoder.decodeString(new byte[]{}, 84), record.getTtl());
            values.put(StringDecryptor.decryptString(new byte[]{}, 195), record.getState());
            // For example, a new record with query time -1 is inserted and, if SQLite gives it row
            // id 7, its query time becomes 7, so the next save updates row 7 instead of inserting
            // a copy. A failed insert returns -1, leaving the record to be inserted again next
            // time.
            if (record.getQueryTime() == -1L) {
               record.setQueryTime(database.insert(StringDecoder.decodeString(new byte[]{}, 183), (String)null, values));
            } else {
               database.update(StringDecryptor.decryptString(new byte[]{}, 128), values, StringDecoder.decodeString(new byte[]{}, 55), new String[]{String.valueOf(record.getQueryTime())});
            }
         }

         // Only reached when every row was written; without it endTransaction would discard all
         // changes.
         database.setTransactionSuccessful();
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 175), StringDecryptor.decryptString(new byte[]{}, 21) + this.logSuffix, e);
         }
      } finally {
         if (database != null) {
            // The transaction must be ended before the handle is closed.
            endTransactionQuietly(database);
            closeDatabase(database);
         }

      }

   }

   /**
    * Deletes one row per record, matched by its query time, all in one transaction that rolls back
    * if any delete throws.
    */
   public void deleteAll(List<DnsRecord> list) {
      SQLiteDatabase database = null;

      try {
         database = this.getWritableDatabase();
         database.beginTransaction();
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            DnsRecord record = (DnsRecord)iterator.next();
            database.delete(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 237), new String[]{String.valueOf(record.getQueryTime())});
         }

         database.setTransactionSuccessful();
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 110) + this.logSuffix, e);
         }
      } finally {
         if (database != null) {
            endTransactionQuietly(database);
            closeDatabase(database);
         }

      }

   }

   // removes records older than the configured cache time, returns -1 on failure
   public int deleteExpired(Config config) {
      // TimeUnit.SECONDS.toSeconds(1L) is 1, so this is just the configured cache time in seconds.
      long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
      // Current time in seconds minus the cache time; with a cache time of 600 and a current time
      // of 1,000,000 seconds the bound is 999,400.
      long expireBefore = System.currentTimeMillis() / 1000L - cacheSeconds;
      // Stays -1 when getting the database or the delete throws, since only a successful delete
      // overwrites it with the row count.
      int deleted = -1;
      SQLiteDatabase database = null;

      try {
         database = this.getWritableDatabase();
         String whereClause = StringDecryptor.decryptString(new byte[]{}, 101);
         // A single statement, so no explicit transaction is opened here.
         deleted = database.delete(StringDecoder.decodeString(new byte[]{}, 11), whereClause, new String[]{String.valueOf(expireBefore)});
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 147) + this.logSuffix, e);
         }
      } finally {
         if (database != null) {
            closeDatabase(database);
         }

      }

      return deleted;
   }

   /**
    * Same row mapping and insert-or-update choice as saveAll, for one record and without an
    * explicit transaction.
    */
   public void saveRecord(DnsRecord record) {
      SQLiteDatabase database = null;

      try {
         database = this.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put(StringDecoder.decodeString(new byte[]{}, 91), record.getHost());
         values.put(StringDecryptor.decryptString(new byte[]{}, 115), HttpDnsUtils.join(record.getIps()));
         values.put(StringDecoder.decodeString(new byte[]{}, 20), record.getKey());
         values.put(StringDecoder.decodeString(new byte[]{}, 13), record.getTime());
         values.put(StringDecryptor.decryptString(new byte[]{}, 156), record.getType());
         values.put(StringDecoder.decodeString(new byte[]{}, 194), record.getTtl());
         values.put(StringDecoder.decodeString(new byte[]{}, 123), record.getState());
         // -1 means not stored yet; insert's row id, or -1 again on failure, becomes the record's
         // query time.
         if (record.getQueryTime() == -1L) {
            record.setQueryTime(database.insert(StringDecryptor.decryptString(new byte[]{}, 114), (String)null, values));
         } else {
            database.update(StringDecoder.decodeString(new byte[]{}, 19), values, StringDecoder.decodeString(new byte[]{}, 130), new String[]{String.valueOf(record.getQueryTime())});
         }
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 98) + this.logSuffix, e);
         }
      } finally {
         if (database != null) {
            closeDatabase(database);
         }

      }

   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      try {
         database.execSQL(StringDecoder.decodeString(new byte[]{}, 202));
      } catch (Exception e) {
         if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 33), StringDecryptor.decryptString(new byte[]{}, 28) + this.logSuffix, e);
         }
      }

   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // On any version change the stored schema is replaced rather than migrated: one statement
      // runs in a transaction, then onCreate builds the table again, so cached rows do not survive
      // an upgrade.
      if (oldVersion != newVersion) {
         try {
            database.beginTransaction();
            database.execSQL(StringDecryptor.decryptString(new byte[]{}, 112));
            database.setTransactionSuccessful();
            database.endTransaction();
            this.onCreate(database);
         } catch (Exception e) {
            if (HttpDnsLog.internalLogEnabled) {
               HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 115) + this.logSuffix, e);
            }
         }
      }

   }

   /**
    * Overriding with an empty body replaces SQLiteOpenHelper's default downgrade handling, which
    * throws, so a database with a higher stored version is opened as it is.
    */
   @Override
   public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }

   /**
    * Null-safe and catches any Throwable, so a failing close never escapes a finally block and
    * hides the original error.
    */
   public static void closeDatabase(SQLiteDatabase database) {
      if (database != null) {
         try {
            database.close();
         } catch (Throwable e) {
            if (HttpDnsLog.internalLogEnabled) {
               HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 40), StringDecryptor.decryptString(new byte[]{}, 125), e);
            }
         }
      }

   }

   /**
    * Same null check and catch-all as closeDatabase, for cursors.
    */
   public static void closeCursor(Cursor cursor) {
      if (cursor != null) {
         try {
            cursor.close();
         } catch (Throwable e) {
            if (HttpDnsLog.internalLogEnabled) {
               HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 167), StringDecoder.decodeString(new byte[]{}, 96), e);
            }
         }
      }

   }

   /**
    * Ends the current transaction, committing if it was marked successful and rolling back
    * otherwise, without letting a failure to end it propagate.
    */
   public static void endTransactionQuietly(SQLiteDatabase database) {
      if (database != null) {
         try {
            database.endTransaction();
         } catch (Throwable e) {
            if (HttpDnsLog.internalLogEnabled) {
               HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 97), StringDecryptor.decryptString(new byte[]{}, 139), e);
            }
         }
      }

   }

   public static class CacheColumns {
      public static final String idColumn = null;
      public static final String portColumn = null;
      public static final String hostColumn = null;
      public static final String keyColumn = null;
      public static final String ipColumn = null;
      public static final String typeColumn = null;
      public static final String ttlColumn = null;
      public static final String timeColumn = null;
      public static final String stateColumn = null;
      public static final String flagColumn = null;
      public static final String sourceColumn = null;
   }
}
