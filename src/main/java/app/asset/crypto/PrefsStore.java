/*
 * Static wrapper over one SharedPreferences file opened by init; every other method dereferences
 * prefs, so init must run first. Scalar values are stored under a key formed by joining a prefix
 * and a name. String sets and maps use the raw key. Maps are stored as JSON text and read back as
 * a two-level map of strings.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decrypt.StringDecryptor;

public class PrefsStore {
  public static SharedPreferences prefs;

  /**
   * Plain concatenation, so ("a","bc") and ("ab","c") both give "abc" and share one entry.
   */
  public static String buildKey(String str, String str2) {
    return str + str2;
  }

  public static boolean contains(String str, String str2) {
    return prefs.contains(buildKey(str, str2));
  }

  public static boolean getBoolean(String str, String str2, boolean z) {
    return prefs.getBoolean(buildKey(str, str2), z);
  }

  public static int getInt(String str, String str2, int i) {
    return prefs.getInt(buildKey(str, str2), i);
  }

  public static long getLong(String str, String str2, long j) {
    return prefs.getLong(buildKey(str, str2), j);
  }

  public static Set<String> getStringSet(String str, Set<String> set) {
    return prefs.getStringSet(str, set);
  }

  /**
   * Only the first Context is used; later calls keep the existing instance.
   */
  public static void init(Context context) {
    if (prefs == null) {
      prefs = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 52), Context.MODE_PRIVATE);
    }
  }

  public static void putBoolean(String str, String str2, boolean z) {
    // commit writes synchronously and blocks the caller, whereas putStringSet and putMap use
    // apply.
    prefs.edit().putBoolean(buildKey(str, str2), z).commit();
  }

  public static void putInt(String str, String str2, int i) {
    prefs.edit().putInt(buildKey(str, str2), i).commit();
  }

  public static void putLong(String str, String str2, long j) {
    prefs.edit().putLong(buildKey(str, str2), j).commit();
  }

  public static void putString(String str, String str2, String str3) {
    prefs.edit().putString(buildKey(str, str2), str3).commit();
  }

  public static void putStringSet(String str, Set<String> set) {
    prefs.edit().putStringSet(str, set).apply();
  }
  public static <K, V> void putMap(String key, Map<K, V> map) {
    SharedPreferences.Editor editor = prefs.edit();
    try {
      // If the map cannot be converted, the stored value under key stays as it was, and apply
      // still runs on an editor with no changes.
      JSONObject json = new JSONObject(map);
      String jsonString = json.toString();
      editor.putString(key, jsonString);
    } catch (Exception e) {
      e.printStackTrace();
    }

    editor.apply();
  }
  public static String getString(String str, String str2, String str3) {
    return prefs.getString(buildKey(str, str2), str3);
  }

  public static HashMap<String,  HashMap<String, String>> getNestedMap(String key) {

    // Returns null when the key is absent or holds an empty string. A non-empty value that fails
    // to parse yields the entries read before the error.
    String json = prefs.getString(key,  "");
    if (json.length() > 0) {
      HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
      try {
        // Parse JSON string to JSONObject
        JSONObject jObject = new JSONObject(json);

        // Iterate over outer keys
        Iterator<String> outerKeys = jObject.keys();
        while(outerKeys.hasNext()) {
          String outerKey = outerKeys.next();
          // getString on a nested object returns its JSON text, which parseStringMap parses again.
          // For example, {"a":{"x":"1"}} gives a -> {x=1}, while a non-object value such as 5
          // gives an empty inner map.
          map.put(outerKey, parseStringMap(jObject.getString(outerKey)));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return map;
    } else {
      return null;
    }

  }

  /**
   * Non-string values become their string form through getString; on a parse error the partial map
   * is returned rather than null.
   */
  public static HashMap<String, String> parseStringMap(String json) {
    HashMap<String, String> map = new HashMap<String, String>();
    try {
      JSONObject jObject = new JSONObject(json);
      Iterator<String> keys = jObject.keys();
      while(keys.hasNext()) {
        String key = keys.next();
        String value = jObject.getString(key);
        map.put(key, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }
}
