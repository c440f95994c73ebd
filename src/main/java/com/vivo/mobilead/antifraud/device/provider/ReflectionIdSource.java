/*
 * Loads a class by name through reflection, creates it with its no-argument constructor and calls
 * a public method that takes a Context, returning the String it gives. Any failure along the way,
 * from a missing class or method to a wrong return type, yields "".
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecoder;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectionIdSource extends DeviceIdSource {
    private Context context;

    public ReflectionIdSource(Context context) {
        this.context = context;
    }

    /**
     * 反射调用设备信息
     */
    @Override
    public final String getId() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 249));
            Object obj = cls.newInstance();
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 126), Context.class);
            String result = (String) method.invoke(obj, context);
            return result;
        } catch (Exception e) {
        }
        return "";
    }

}
