/*
 * Base class that maps annotated fields of subclasses onto keys in one SharedPreferences file by
 * reflection. The constructor names the file from the class's PrefName and the given name. readAll
 * scans PrefField fields once into mKeyValues and records each field's current value as its
 * default. It then loads the stored values back into the fields, decrypting encrypt-group strings.
 * apply and commit walk the same map and write the fields' current values through one editor,
 * encrypting those strings. readAll must run first: until mKeyValues exists, update returns null,
 * so apply writes nothing and commit returns false.
 */
package com.vivo.httpdns.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.CipherUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceConfig {
    private static final String TAG = null;

    /**
     * Passing this group to update selects every field regardless of its own group; apply() and
     * commit() use it.
     */
    private final static int GROUP_ALL = -1;
    /**
     * Fields in this group that are Strings are stored encrypted and decrypted on read; fields of
     * other types in this group are stored as is.
     */
    public final static int GROUP_ENCRYPT = 1;

    private final static int GROUP_PRIORITY = 0;

    /**
     * Type codes returned by getClassType and switched on by read and write; a code with no case
     * in either switch is neither read nor written.
     */
    private final static int TYPE_Un_know = 0;

    private final static int TYPE_String = 1;
    private final static int TYPE_boolean = 2;
    private final static int TYPE_short = 3;
    private final static int TYPE_int = 4;
    private final static int TYPE_long = 5;
    private final static int TYPE_float = 6;
    private final static int TYPE_StringSet = 7;

    private String mFileName;
    private SharedPreferences mPreference;
    /**
     * Key to field entry map built lazily by readAll; null until then, which makes update return
     * no editor.
     */
    private Map<String, FieldEntry> mKeyValues;
    public Context mContext;
    /**
     * Guards mKeyValues and the field reads and writes in readAll, apply and commit.
     */
    private final Object mLock = new Object();
    /**
     * True once readAll has run; later readAll(false) calls then do nothing, so fields changed in
     * memory are not overwritten from storage.
     */
    private boolean mFetchDefaultValue;

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefName {

        String value() default "";

    }

    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefField {

        String value() default "";

        int group() default 0;

    }

    /**
     * One annotated field with its group, type code and the default value captured from the field,
     * which read uses as the fallback when its key is absent.
     */
    public static class FieldEntry {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        private FieldEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object getValue(FieldEntry entry) {
            return entry.value;
        }

        public static Object setValue(FieldEntry entry, Object value) {
            entry.value = value;
            return entry.value;
        }

        public static Field getField(FieldEntry entry) {
            return entry.field;
        }

        public static int getType(FieldEntry entry) {
            return entry.type;
        }

        public static int getGroup(FieldEntry entry) {
            return entry.group;
        }


    }

    /**
     * Walks from the runtime class up toward PreferenceConfig and returns the value of the first
     * PrefName found, so a subclass annotation wins over its parent's; with none found it returns
     * an empty string.
     */
    private String getEntryName() {
        Class<?> klass = this.getClass();
        PrefName name;
        do {
            if (klass.isAnnotationPresent(PrefName.class)) {
                name = klass.getAnnotation(PrefName.class);
                if (name != null) return name.value();
            }
            klass = klass.getSuperclass();
        } while (klass != null && klass != PreferenceConfig.class);
        return "";
    }

    /**
     * Leaves context, file name and preferences unset.
     */
    public PreferenceConfig() {
    }

    public PreferenceConfig(Context context, String name) {
        mContext = context;
        mFetchDefaultValue = false;
        String entryName = getEntryName();
        // With both names present the file is the entry name, a separator and the given name; with
        // only one present, that one is used alone.
        if (!TextUtils.isEmpty(name)) {
            mFileName = !TextUtils.isEmpty(entryName) ? (entryName + StringDecoder.decode(new byte[]{}, 91) + name) : name;
        } else {
            mFileName = entryName;
        }

        // A file name is required; with neither a PrefName value nor a name argument, construction
        // fails here.
        if (TextUtils.isEmpty(mFileName))
            throw new IllegalAccessError(StringDecryptor.decryptString(new byte[]{}, 80));
        mPreference = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Scans declared fields from the runtime class up to, but not including, PreferenceConfig.
     * Only fields with a PrefField of non-empty key are kept; captured values start null so
     * readAll records each field's default on first use.
     */
    private Map<String, FieldEntry> initKeyParams() {
        Class<?> klass = this.getClass();
        Map<String, FieldEntry> keyValues = new HashMap<String, FieldEntry>();
        do {
            for (Field field : klass.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField sPreField = field.getAnnotation(PrefField.class);
                    String key = sPreField.value();
                    int group = sPreField.group();
                    if (!TextUtils.isEmpty(key)) {
                        // A key may appear once across the whole hierarchy; a second field with
                        // the same key throws instead of silently replacing the first.
                        if (keyValues.containsKey(key)) {
                            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 43) + key + StringDecryptor.decryptString(new byte[]{}, 169));
                        }
                        int type = getClassType(field.getType());
                        keyValues.put(key, new FieldEntry(group, field, type, null));
                    }
                }
            }
            klass = klass.getSuperclass();
        } while (klass != null && klass != PreferenceConfig.class);
        return keyValues;
    }

    /**
     * Matches the declared type exactly: boxed types such as Integer, and concrete sets such as
     * HashSet, are rejected with IllegalArgumentException rather than mapped.
     */
    private int getClassType(Class<?> clazz) {
        int fieldType;

        if (clazz == String.class) fieldType = TYPE_String;
        else if (clazz == boolean.class) fieldType = TYPE_boolean;
        else if (clazz == short.class) fieldType = TYPE_short;
        else if (clazz == int.class) fieldType = TYPE_int;
        else if (clazz == long.class) fieldType = TYPE_long;
        else if (clazz == float.class) fieldType = TYPE_float;
        else if (clazz == Set.class) fieldType = TYPE_StringSet;
        else throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 234) + clazz.getName());
        return fieldType;
    }

    /**
     * Failures are swallowed, so a field that cannot be set keeps its value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Returns null when the field cannot be read; primitive values come back boxed.
     */
    private Object get(Field field) {
        Object data = null;
        try {
            field.setAccessible(true);
            data = field.get(this);
        } catch (Throwable ignored) {
        }

        return data;
    }

    /**
     * defValue is the field value captured by readAll and is unboxed by the casts, so it must
     * match the field's type code.
     */
    private Object read(String key, int type, Object defValue) {
        Object value = null;
        switch (type) {
            case TYPE_String:
                value = mPreference.getString(key, (String) defValue);
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(key, (Boolean) defValue);
                break;
            // A key stored as a long makes getInt throw ClassCastException; the fallback reads it
            // as a long and truncates, e.g. 5000000000 becomes 705032704.
            case TYPE_int:
                try {
                    value = mPreference.getInt(key, (Integer) defValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 87), StringDecryptor.decryptString(new byte[]{}, 77) + key + StringDecryptor.decryptString(new byte[]{}, 37) + type, e);
                    }

                    // 旧数据可能以 long 保存，回退按 long 读取
                    long defLong = 0;
                    // The default is widened to long for the fallback read; any other type falls
                    // back to 0.
                    if (defValue instanceof Integer) {
                        defLong = ((Integer) defValue).longValue();
                    } else if (defValue instanceof Long) {
                        defLong = (long) defValue;
                    }
                    value = (int) mPreference.getLong(key, defLong);
                }
                break;
            // The reverse case: an int stored under a long key is read with getInt, and the
            // Integer result is widened when assigned to the long field.
            case TYPE_long:
                try {
                    value = mPreference.getLong(key, (Long) defValue);
                } catch (ClassCastException e) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 17) + key + StringDecryptor.decryptString(new byte[]{}, 88) + type, e);
                    }
                    // 旧数据可能以 int 保存，回退按 int 读取
                    int defint = 0;
                    if (defValue instanceof Long) {
                        defint = ((Long) defValue).intValue();
                    } else if (defValue instanceof Integer) {
                        defint = (int) defValue;
                    }
                    value = mPreference.getInt(key, defint);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, (Float) defValue);
                break;

            // Shorts are stored as ints, matching write, and narrowed back here.
            case TYPE_short:
                value = (short) mPreference.getInt(key, (Short) defValue);
                break;

            case TYPE_StringSet:
                value = mPreference.getStringSet(key, (Set<String>) defValue);
                break;
        }
        return value;
    }

    /**
     * Each case casts value to its field type, so the value passed must match the type code;
     * shorts go through putInt so read can load them with getInt.
     */
    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_int:
                editor.putInt(key, (int) value);
                break;
            case TYPE_long:
                editor.putLong(key, (long) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (Float) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean) value);
                break;
            case TYPE_String:
                editor.putString(key, (String) value);
                break;

            case TYPE_short:
                editor.putInt(key, (Short) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;

        }
    }

    /**
     * Builds one editor holding all selected fields without saving it; the caller decides between
     * apply and commit. Returns null before readAll has built mKeyValues.
     */
    private SharedPreferences.Editor update(int group) {
        SharedPreferences.Editor editor = null;
        if (null != mKeyValues) {
            editor = mPreference.edit();
            Iterator<Map.Entry<String, FieldEntry>> iterator = mKeyValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FieldEntry> entry = iterator.next();
                String key = entry.getKey();
                FieldEntry v = entry.getValue();
                if (group != GROUP_ALL && FieldEntry.getGroup(v) != group) continue;
                Object data = get(FieldEntry.getField(v));
                // Only a non-null String in the encrypt group is encrypted; an empty one is
                // skipped so its stored key stays as it was.
                if (null != data && FieldEntry.getGroup(v) == GROUP_ENCRYPT && FieldEntry.getType(v) == TYPE_String) {
                    String input = (String) data;
                    if (TextUtils.isEmpty(input)) continue;
                    try {
                        data = CipherUtils.encrypt(input, StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 130));
                        write(editor, key, FieldEntry.getType(v), data);
                    } catch (Exception e) {
                        if (HttpDnsLog.internalLogEnabled) {
                            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 3) + FieldEntry.getField(v).getName(), e);
                        }
                    }
                    continue;
                }
                // A null String field in the encrypt group also ends up here, passed unencrypted
                // to putString.
                write(editor, key, FieldEntry.getType(v), data);
            }
        }
        return editor;
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }


    public PreferenceConfig readAll() {
        return readAll(false);
    }

    /**
     * force re-captures every field's current value as its default and rereads storage even after
     * the first load; without force only the first call does any work.
     */
    public PreferenceConfig readAll(boolean force) {
        synchronized (mLock) {
            if (null == mKeyValues) mKeyValues = initKeyParams();
            if (force || !mFetchDefaultValue) {
                Iterator<Map.Entry<String, FieldEntry>> iterator = mKeyValues.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, FieldEntry> entry = iterator.next();
                    Object value = null;
                    String key = entry.getKey();
                    FieldEntry v = entry.getValue();
                    // On the first pass each entry's default is taken from the field's initial
                    // value, so subclass field initializers serve as defaults for absent keys.
                    if (force || FieldEntry.getValue(v) == null) {
                        FieldEntry.setValue(v, get(FieldEntry.getField(v)));
                    }
                    value = read(key, FieldEntry.getType(v), FieldEntry.getValue(v));
                    // A result that is the default object itself is treated as not stored and set
                    // unchanged; only a value that differs and is an encrypt-group String gets
                    // decrypted.
                    if (null != value && value != FieldEntry.getValue(v) && FieldEntry.getGroup(v) == GROUP_ENCRYPT && FieldEntry.getType(v) == TYPE_String) {
                        try {
                            value = CipherUtils.decrypt(((String) value), StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 153));
                            set(FieldEntry.getField(v), value);
                        } catch (Exception e) {
                            // On a decryption failure the field keeps its current value, because
                            // the loop continues before set.
                            if (HttpDnsLog.internalLogEnabled) {
                                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 161) + FieldEntry.getField(v).getName(), e);
                            }
                        }
                        continue;
                    }
                    set(FieldEntry.getField(v), value);
                }
                mFetchDefaultValue = true;
            }
        }
        return this;
    }


    /**
     * Writes the selected group asynchronously under the lock; it does nothing if readAll has not
     * run.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (null != editor) editor.apply();
        }
    }

    /**
     * Saves synchronously and reports the editor's result, or false when readAll has not run,
     * since no editor is created then.
     */
    public boolean commit(int group) {
        boolean value;
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (null != editor) value = editor.commit();
            else value = false;
        }
        return value;
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    /**
     * entity true gives the short form: field names and values only, without keys or the file
     * name. Values are read live from the fields, not from the captured defaults, and no fields
     * are listed before readAll has run.
     */
    private String toStringInner(boolean entity) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 153));

        if (null != mKeyValues) {
            Iterator<Map.Entry<String, FieldEntry>> iterator = mKeyValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FieldEntry> entry = iterator.next();
                String key = entry.getKey();
                FieldEntry value = entry.getValue();
                builder.append(FieldEntry.getField(value).getName());
                if (!entity) {
                    builder.append(StringDecoder.decode(new byte[]{}, 247));
                    builder.append(key);
                }
                builder.append(StringDecryptor.decryptString(new byte[]{}, 55));
                Object v = get(FieldEntry.getField(value));
                if (v instanceof Set) {
                    builder.append(v.toString());
                } else builder.append(v);

                builder.append(StringDecryptor.decryptString(new byte[]{}, 250));
            }
        }
        builder.append(StringDecoder.decode(new byte[]{}, 222));
        if (!entity) {
            builder.append(StringDecryptor.decryptString(new byte[]{}, 54));
            builder.append(mFileName);
            builder.append(StringDecoder.decode(new byte[]{}, 95));
        }

        return builder.toString();
    }

}
