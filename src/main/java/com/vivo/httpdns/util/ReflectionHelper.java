/*
 * Resolves a class by a decoded name once, when this class loads, and then reads typed values by
 * key through static methods of it found by reflection. Each getter looks up its method on first
 * use and caches it in its own static field. It then invokes the method with a null receiver,
 * passing the key and the caller's default. Any failure, including a class that could not be
 * loaded, makes the getter return the caller's default, or an empty string for getStringProperty,
 * so no exception reaches callers.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import java.lang.reflect.Method;

public class ReflectionHelper {

    /**
     * Stays null if Class.forName fails below. Each getter then throws inside its try block and
     * returns its fallback.
     */
    private static Class<?> targetClass = null;
    private static Method cachedStringMethod = null;
    private static Method cachedStringPairMethod = null;
    private static Method cachedIntMethod = null;
    private static Method cachedBooleanMethod = null;
    private static Method cachedLongMethod = null;
    private static final String TAG;
    private static final String DESCRIPTION;

    static {
        try {
            // Throwable is caught so that a load failure cannot stop this class from initializing.
            // TAG and DESCRIPTION are still assigned after it.
            targetClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 109));
        } catch (Throwable ignored) {
        }
        TAG = StringDecryptor.decryptString(new byte[]{}, 248);
        DESCRIPTION = StringDecoder.decodeString(new byte[]{}, 50);
    }

    // Each accessor is looked up reflectively on first use and cached; any failure yields the default.
    public static String getStringProperty(String key) {
        try {
            if (cachedStringMethod == null) {
                cachedStringMethod = targetClass.getMethod(StringDecoder.decodeString(new byte[]{}, 19), String.class);
            }
            // A null receiver means the target method must be static. A non-String result fails
            // the cast and falls through to the empty string.
            return (String) cachedStringMethod.invoke(null, key);
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static String getStringPropertyOrDefault(String key, String defaultValue) {
        try {
            // A successful lookup is cached and reused on later calls. A failed lookup leaves the
            // field null, so the next call tries again.
            if (cachedStringPairMethod == null) {
                cachedStringPairMethod = targetClass.getMethod(StringDecoder.decodeString(new byte[]{}, 89), String.class, String.class);
            }
            return (String) cachedStringPairMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static int getIntProperty(String key, int defaultValue) {
        try {
            if (cachedIntMethod == null) {
                cachedIntMethod = targetClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 88), String.class, int.class);
            }
            // The cast unboxes the returned Integer. A null result throws, is caught, and yields
            // defaultValue, so getIntProperty(k, 5) returns 5 on any failure.
            return (int) cachedIntMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static long getLongProperty(String key, long defaultValue) {
        try {
            if (cachedLongMethod == null) {
                cachedLongMethod = targetClass.getMethod(StringDecoder.decodeString(new byte[]{}, 128), String.class, long.class);
            }
            return (long) cachedLongMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            if (cachedBooleanMethod == null) {
                cachedBooleanMethod = targetClass.getMethod(StringDecoder.decodeString(new byte[]{}, 224), String.class, boolean.class);
            }
            return (boolean) cachedBooleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

}
