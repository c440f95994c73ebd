/*
 * Derives device and ROM descriptors by reading keyed values through
 * ReflectionHelper.getStringPropertyOrDefault. Each method tries one or more keys in a fixed
 * order. When a lookup comes back empty or matches a sentinel, it falls back to a Build field or a
 * fixed decoded value. The methods are static and share no state, and every key and literal is
 * produced at call time by StringDecoder or StringDecryptor.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {
    private static final String TAG = null;

    /**
     * The API level picks one of two key/default pairs: the first from Android O (API 26) upward,
     * the second below it. The lookup's own default is returned when the key has no value or the
     * lookup fails.
     */
    public static String getRomVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 86));
        }
        return ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 103));
    }

    public static String getDeviceModel() {
        // The empty-string default makes a missing value detectable by the equality check that
        // follows.
        String model = ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 187), "");
        if ("".equals(model)) {
            // Build.MODEL becomes the default of the second lookup, so it is replaced only when
            // that second key yields a value.
            model = android.os.Build.MODEL;
            model = ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 234), model);
        }
        if ("".equals(model)) {
            // Reached when the second lookup still yields an empty string, for example when
            // Build.MODEL was empty and was returned as the default.
            return StringDecoder.decodeString(new byte[]{}, 129);
        }
        // Removes every occurrence of a decoded substring from the model before returning it.
        return model.replace(StringDecoder.decodeString(new byte[]{}, 54), "");
    }

    public static String getDeviceName() {
        String name = ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 233), StringDecoder.decodeString(new byte[]{}, 129));
        // A first result that is non-empty and differs from a decoded sentinel is accepted. It
        // gets a decoded prefix only if its lowercase form lacks a decoded marker.
        if (!TextUtils.isEmpty(name) && !StringDecryptor.decryptString(new byte[]{}, 9).equals(name)) {
            if (!name.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 174))) {
                name = StringDecryptor.decryptString(new byte[]{}, 118) + name;
            }
            return name;
        } else {
            name = ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 69));
            // A sentinel or empty second result falls back to Build.MODEL. Otherwise the same
            // prefix rule applies, with its own prefix and marker.
            if (StringDecoder.decodeString(new byte[]{}, 3).equals(name) || TextUtils.isEmpty(name)) {
                name = android.os.Build.MODEL;
            } else {
                if (!name.toLowerCase().contains(StringDecoder.decodeString(new byte[]{}, 196))) {
                    name = StringDecryptor.decryptString(new byte[]{}, 223) + name;
                }
            }
            // Covers the case where Build.MODEL itself is empty.
            if (TextUtils.isEmpty(name)) {
                name = StringDecoder.decodeString(new byte[]{}, 63);
            }
            return name;
        }
    }

    public static String getRomRegion() {
        // Three keys are tried in order, each with an empty default. The first non-empty result
        // wins, and a decoded fallback is returned only if all three come back empty.
        String region = ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 65), "");
        if ("".equals(region)) {
            region = ReflectionHelper.getStringPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 156), "");
        }
        if ("".equals(region)) {
            region = ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 149), "");
        }
        if ("".equals(region)) {
            region = StringDecryptor.decryptString(new byte[]{}, 192);
        }
        return region;
    }

    public static class ConstantKeys {
        private static final String rom_region_key1 = null;
        private static final String rom_region_key2 = null;
        private static final String rom_region_key3 = null;
        private static final String device_branch_key1 = null;
        private static final String device_branch_key2 = null;
        private static final String device_origin_key = null;
        private static final String replace_key = null;
        private static final String unknown_value = null;
    }
}
