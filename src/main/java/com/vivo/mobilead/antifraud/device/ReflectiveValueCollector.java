/*
 * Loads a class through the loader that defined Context, looks up a method on it that takes one
 * String, and calls it for four fixed keys. Only keys whose result is non-null and non-empty are
 * kept. Any failure during loading, lookup or a call stops collection at once and returns the
 * entries gathered so far, which may be none.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.mobilead.antifraud.codec.StringUnwrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过反射加载的类读取若干固定键的值，仅保留非空结果
 */
public final class ReflectiveValueCollector {

    public static HashMap<String, String> collectValues() {
        HashMap<String, String> result = new HashMap<>();
        try {
            ClassLoader cl = Context.class.getClassLoader();
            Class<?> targetClass = cl.loadClass(StringUnwrapper.unwrap(StringDecryptor.decryptString(new byte[]{}, 50)));
            Method getter = targetClass.getMethod(StringUnwrapper.unwrap(StringDecoder.decodeString(new byte[]{}, 160)), String.class);
            getter.setAccessible(true);
            List<String> keys = new ArrayList<>();
            keys.add(StringUnwrapper.unwrap(StringDecoder.decodeString(new byte[]{}, 180)));
            keys.add(StringUnwrapper.unwrap(StringDecryptor.decryptString(new byte[]{}, 8)));
            keys.add(StringUnwrapper.unwrap(StringDecoder.decodeString(new byte[]{}, 106)));
            keys.add(StringUnwrapper.unwrap(StringDecryptor.decryptString(new byte[]{}, 175)));
            for (String key : keys) {
                // The Class object is passed as the receiver, which Method.invoke ignores only
                // when the method is static; a failed call or cast leaves the loop through the
                // catch.
                String value = (String) getter.invoke(targetClass, key);
                if (value != null && !value.isEmpty()) {
                    result.put(key, value);
                }
            }
        } catch (Exception ignore) {
        }
        return result;
    }
}
