/*
 * Wraps the default MMKV instance with typed get and put calls. init must run before any of them,
 * because MMKV has to be initialised before defaultMMKV is used. Each getter returns the given
 * default when the key is absent.
 */
package app.asset.crypto;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store of the SDK, kept in the default MMKV instance.
 */
public class MmkvStore {

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    /**
     * Every accessor fetches the default instance through this call instead of keeping it in a
     * field.
     */
    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().decodeBool(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().decodeInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().decodeLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().decodeString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().encode(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().encode(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().encode(key, value);
    }
}
