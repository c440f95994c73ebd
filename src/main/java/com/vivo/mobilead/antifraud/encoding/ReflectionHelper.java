/*
 * Looks up methods and fields by name through Java reflection. The method calls find a public
 * method, including an inherited one, on the target's runtime class and invoke it with the given
 * arguments. The field calls load a class by name and read its declared members.
 */
package com.vivo.mobilead.antifraud.encoding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Calls methods and reads fields by name. */
public class ReflectionHelper {

    /**
     * Calls a public method that takes no arguments, by passing empty type and argument arrays.
     */
    public static Object callMethod(Object target, String name) throws Exception {
        return callMethod(target, name, new Class[0], new Object[0]);
    }

    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static Field[] getClassFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    /**
     * Reads a static field: get(null) works only when the field is static, and setAccessible lets
     * a private field be read too.
     */
    public static Object getFieldValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
