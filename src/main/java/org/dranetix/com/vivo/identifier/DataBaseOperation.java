/*
 * Reads and writes rows through the Android ContentResolver, choosing each content URI by an
 * integer type code. Each method turns its type into a base URI string from a decryptString call,
 * appends uriSuffix where that case does so, and returns its failure value (false or null) when
 * the type has no case. Insert and delete report success only when the resolver says at least one
 * row changed. Exceptions from the resolver are logged and turned into the same failure value. The
 * Context given to the constructor supplies the resolver for every call.
 */
package org.dranetix.com.vivo.identifier;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class DataBaseOperation
{
  private static final String CONST_NAME_A = null;
  private static final String CONST_NAME_B = null;
  private static final String CONST_NAME_C = null;
  private static final String CONST_NAME_D = null;
  private static final String CONST_NAME_E = null;
  private static final String CONST_NAME_F = null;
  private static final String CONST_NAME_G = null;
  private static final String CONST_NAME_H = null;
  private static final String CONST_NAME_I = null;
  private static final String CONST_NAME_J = null;
  private static final String CONST_NAME_S = null;
  private static final int CODE_0 = 0;
  private static final int CODE_1 = 1;
  private static final int CODE_2 = 2;
  private static final int CODE_3 = 3;
  private static final int CODE_4 = 4;
  private static final int CODE_5 = 5;
  private static final int CODE_6 = 6;
  private static final int CODE_7 = 7;
  /**
   * Source of getContentResolver for every call; kept for the life of this object.
   */
  private Context context;

  public DataBaseOperation(Context context)
  {
    this.context = context;
  }

  /**
   * Only types 6 and 7 build a URI; for example, type 3 returns false without touching the
   * resolver.
   */
  public boolean insertValues(int type, String uriSuffix, ContentValues[] values)
  {
    Uri uri;
    switch (type)
    {
      case 6:
        uri = Uri.parse(StringDecryptor.decryptString(new byte[] {}, 71) + uriSuffix);
        break;
      case 7:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 137) + uriSuffix);
        break;
      default:
        uri = null;
        break;
    }
    if (uri == null) {
      return false;
    }
    try
    {
      // bulkInsert returns how many rows were inserted; a count of zero falls through to the final
      // return false.
      int inserted = this.context.getContentResolver().bulkInsert(uri, values);
      Log.d(StringDecryptor.decryptString(new byte[] {}, 104), StringDecoder.decryptString(new byte[] {}, 47) + inserted);
      if (inserted != 0) {
        return true;
      }
    }
    catch (Exception e)
    {
      // Any exception, for example when no provider answers the URI, is logged and the method
      // returns false.
      Log.e(StringDecryptor.decryptString(new byte[] {}, 88), StringDecryptor.decryptString(new byte[] {}, 109));
    }
    return false;
  }

  // The type selects the content URI; some types append the suffix to it
  public String queryValue(int type, String uriSuffix)
  {
    Uri uri;
    switch (type)
    {
      // Types 0, 3 and 5 use a fixed URI and ignore uriSuffix; types 1, 2 and 4 append it to their
      // base.
      case 0:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 70));
        break;
      case 1:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 179) + uriSuffix);
        break;
      case 2:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 240) + uriSuffix);
        break;
      case 3:
        uri = Uri.parse(StringDecryptor.decryptString(new byte[] {}, 108));
        break;
      case 4:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 254) + uriSuffix);
        break;
      case 5:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 253));
        break;
      // Any other type, for example 6 or 7, returns null before a query is made.
      default:
        uri = null;
        break;
    }
    if (uri == null) {
      return null;
    }
    Cursor cursor = null;
    try
    {
      // Requests all columns, with no selection, arguments or sort order.
      cursor = this.context.getContentResolver().query(uri, null, null, null, null);
      String value;
      if (cursor != null)
      {
        // Only the first row is read, and from it only one column looked up by name; an empty
        // cursor gives null.
        if (cursor.moveToNext()) {
          value = cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[] {}, 16)));
        } else {
          value = null;
        }
      }
      else
      {
        Log.d(StringDecryptor.decryptString(new byte[] {}, 210), StringDecryptor.decryptString(new byte[] {}, 51));
        value = null;
      }
      return value;
    }
    catch (Exception e)
    {
      Log.e(StringDecryptor.decryptString(new byte[] {}, 59), StringDecoder.decryptString(new byte[] {}, 240));
      return null;
    }
    finally
    {
      // Runs on every path, including the returns inside the try and catch, so the cursor is
      // always released once it has been obtained.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Only type 6 is handled; the two arguments fill the placeholders of the selection string in the
   * order given.
   */
  public boolean deleteValues(int type, String uriSuffix, String firstArgument, String secondArgument)
  {
    Uri uri;
    switch (type)
    {
      case 6:
        uri = Uri.parse(StringDecoder.decryptString(new byte[] {}, 82) + uriSuffix);
        break;
      default:
        uri = null;
        break;
    }
    if (uri == null) {
      return false;
    }
    try
    {
      // delete returns how many rows were removed; zero makes the method return false.
      int deleted = this.context.getContentResolver().delete(uri, StringDecoder.decryptString(new byte[] {}, 12), new String[] { firstArgument, secondArgument });
      Log.d(StringDecryptor.decryptString(new byte[] {}, 47), StringDecoder.decryptString(new byte[] {}, 145) + deleted);
      if (deleted != 0) {
        return true;
      }
    }
    catch (Exception e)
    {
      // Exceptions from the resolver are logged and the method returns false.
      Log.e(StringDecryptor.decryptString(new byte[] {}, 230), StringDecoder.decryptString(new byte[] {}, 110));
    }
    return false;
  }
}
