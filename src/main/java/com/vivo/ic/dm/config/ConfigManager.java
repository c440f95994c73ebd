/*
 * Resolves string configuration values by key for a given package name, falling back to a
 * caller-supplied default. A singleton holds the application context, which init sets. It also
 * holds a per-package list of two sources, built on the first lookup: a preference-backed source
 * and a file-backed source. findValue tries them in that order until one yields a non-empty
 * string. Both sources parse the same JSON layout through parseFrom, from bytes that readFile
 * loads whole. Once per instance, the preference source checks a candidate file's name prefix
 * against the CRC32 of its content before copying its entries into SharedPreferences.
 */
package com.vivo.ic.dm.config;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Lazily created by getInstance, with a second null check inside a lock on the class object.
     */
    private static ConfigManager instance;
    /**
     * Application context stored by init; while it is null, getValueFor returns the default for
     * every key.
     */
    private Context context;
    private static final String tag = StringDecoder.decode(new byte[]{}, 153);
    private static final String fileName = StringDecryptor.decryptString(new byte[]{}, 140);
    private static final String prefsName = StringDecoder.decode(new byte[]{}, 149);
    private static final String cacheFile = StringDecoder.decode(new byte[]{}, 137);
    private static final String keyName = StringDecoder.decode(new byte[]{}, 154);
    private static final String keyPath = StringDecryptor.decryptString(new byte[]{}, 10);
    private static final String keyValue = StringDecryptor.decryptString(new byte[]{}, 33);
    private static final String keyLabel = StringDecryptor.decryptString(new byte[]{}, 12);
    private static final String placeholder  = null;
    /**
     * Source lists keyed by package name. getValueFor creates them lazily and they are kept for
     * the singleton's lifetime, so each package's sources and their caches are built once.
     */
    private Map<String, List<Source>> sourcesByPackage;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * A null context is logged and ignored, leaving any earlier context in place. Otherwise the
     * application context is kept rather than the passed one.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 176));
            return;
        }
        this.context = context.getApplicationContext();
    }

    public String getValue(String key, String defaultValue) {
        return getValueFor(key, defaultValue, StringDecryptor.decryptString(new byte[]{}, 155));
    }

    /**
     * Synchronized on the singleton, so source creation and the sources' lazy caches are touched
     * by one thread at a time through this path. An empty key or a missing context returns
     * defaultValue at once; a null callerPackage means the app's own package.
     */
    public synchronized String getValueFor(String key, String defaultValue, String callerPackage) {
        if (context == null) {
            Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 67));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 67));
            return defaultValue;
        }

        String packageName = callerPackage;
        if (callerPackage == null) {
            packageName = context.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<String, List<Source>>();
        }

        Log.d(tag, StringDecryptor.decryptString(new byte[]{}, 130) + sourcesByPackage.size());
        // The first lookup for a package builds the prefs source before the file source, and that
        // order is the lookup priority in findValue.
        List<Source> sources = sourcesByPackage.get(packageName);
        if (sources == null) {
            sources = new ArrayList<Source>();
            sources.add(new PrefsSource(packageName));
            sources.add(new FileSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }
        String value = findValue(key, sources);
        // An empty result from every source, including sources that failed to load, yields
        // defaultValue.
        return (TextUtils.isEmpty(value) || "".equals(value)) ? defaultValue : value;
    }

    public interface Source {
        boolean isAvailable();
        String getString(String key);
    }

    public abstract class AbstractSource implements Source {
        public String packageName;

        public AbstractSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Always reports itself available. The availability check is where the one-time
     * file-to-preferences sync is triggered, so findValue runs it before getString.
     */
    public class PrefsSource extends AbstractSource implements Source {
        private Map<String, ?> cache;
        private boolean loaded;

        public PrefsSource(String packageName) {
            super(packageName);
            loaded = false;
        }

        /**
         * The loaded flag is set before any work, so the sync is attempted at most once per
         * instance, even when it returns early or throws.
         */
        private void syncPrefs() {
            if (!loaded) {
                loaded = true;
                File dataDir = new File(StringDecoder.decode(new byte[]{}, 2));
                File target = null;
                if (dataDir.exists()) {
                    // Accepts files whose full path ends with the package name; when several
                    // match, only the first entry returned by listFiles is used.
                    File[] files = dataDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                        }
                    });
                    if (files != null && files.length > 0) {
                        target = files[0];
                    }
                }
                if (target != null && target.exists()) {
                    String name = target.getName();
                    int index = name.lastIndexOf(packageName);
                    // The part of the name before the last occurrence of the package name is the
                    // expected hash. For the name 1a2bcom.example.app and the package
                    // com.example.app, index is 4 and the prefix is 1a2b. A name with no prefix
                    // (index 0) or no match (-1) is skipped.
                    if (index <= 0) {
                        return;
                    }
                    try {
                        SharedPreferences sp = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 76), Context.MODE_PRIVATE);
                        String strHash = name.substring(0, index);
                        String md5Key = StringDecoder.decode(new byte[]{}, 179) + packageName;
                        // If the value stored under this key equals the file's prefix, the file is
                        // treated as already applied and is not read.
                        String strHashCache = sp.getString(md5Key, "");
                        if (strHashCache.equals(strHash)) {
                            Log.i(tag, StringDecoder.decode(new byte[]{}, 157));
                            return;
                        }
                        byte[] props = readFile(target);
                        if (props == null) {
                            Log.e(tag, StringDecoder.decode(new byte[]{}, 108));
                            return;
                        }

                        // the file name prefix must match the CRC32 of the file content
                        CRC32 valueShow = new CRC32();
                        valueShow.update(props);
                        String format = StringDecryptor.decryptString(new byte[]{}, 246);
                        // The CRC32 value, rendered with a format string, must equal the prefix
                        // exactly or the file is rejected.
                        String strHashSytem = String.format(format, valueShow.getValue());
                        if (!strHash.equals(strHashSytem)) {
                            Log.e(tag, StringDecoder.decode(new byte[]{}, 52));
                            return;
                        }
                        // Only a non-empty parse result is written: the hash goes under a
                        // package-specific key together with every entry, all in one commit.
                        Map<String, String> map = parseFrom(props);
                        if (map != null && map.size() > 0) {
                            SharedPreferences.Editor edite = sp.edit();
                            edite.putString(StringDecryptor.decryptString(new byte[]{}, 95) + packageName, strHashSytem);
                            Set<Map.Entry<String, String>> smap = map.entrySet();
                            for (Map.Entry<String, String> entry : smap) {
                                edite.putString(entry.getKey(), entry.getValue());
                            }
                            if (!edite.commit()) {
                                Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 32));
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, including a JSON field missing from an entry, end up here
                        // before any commit, so the preferences stay unchanged.
                        Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 83), e);
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            syncPrefs();
            return true;
        }

        @Override
        public String getString(String key) {
            // The full preference map is snapshotted on the first call, so values written later
            // are not seen by this instance; non-string and absent values read as empty.
            SharedPreferences sp = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 77), Context.MODE_PRIVATE);
            if (cache == null) {
                cache = sp.getAll();
            }
            if (cache.get(key) == null) {
                return "";
            }
            Object object =  cache.get(key);
            if (object instanceof String) {
                return (String) object;
            }
            return "";
        }
    }

    /**
     * Reads one file whose path is a fixed prefix plus the package name; it is parsed once and
     * kept in memory.
     */
    public class FileSource extends AbstractSource implements Source {
        private Map<String, String> cache;
        @Override
        public boolean isAvailable() {
            // Once loadCache has run, the source stays available even if the file has since
            // vanished or failed to load.
            return cache != null || new File(StringDecoder.decode(new byte[]{}, 144) + packageName).exists();
        }

        public FileSource(String packageName) {
            super(packageName);
        }

        private void loadCache() {
            // The cache is assigned before reading, so a missing, unreadable or malformed file
            // leaves an empty map and is not retried.
            if (cache == null)  {
                cache = new HashMap<String, String>();

                File file = new File(StringDecryptor.decryptString(new byte[]{}, 21) + packageName);
                byte[] body = readFile(file);
                if (body == null) {
                    Log.e(getTag(), StringDecoder.decode(new byte[]{}, 222));
                    return;
                }
                try {
                    Map<String, String> entries = parseFrom(body);
                    if (entries != null) {
                        cache.putAll(entries);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getString(String key) {
            loadCache();
            String value = cache.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Sources are queried in list order; unavailable ones are skipped and the first non-empty
     * value wins. Null or empty results become an empty string, never null.
     */
    private String findValue(String key, List<Source> sources) {
        String value = null;
        for (Source source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            value = source.getString(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Decodes the bytes with a named charset and trims them before parsing. Returns null if the
     * top-level object lacks the expected key; otherwise builds a map from each array element's
     * two string fields. Elements with an empty name or value are dropped, and a repeated name
     * keeps the last value. A missing field or a non-object element throws JSONException to the
     * caller.
     */
    private Map<String, String> parseFrom(byte[] props) throws UnsupportedEncodingException, JSONException {
        String json = new String(props, StringDecoder.decode(new byte[]{}, 184)).trim();
        JSONObject object = new JSONObject(json);
        if (!object.has(StringDecoder.decode(new byte[]{}, 254))) {
            return null;
        }
        JSONArray data = object.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 102));
        Map<String, String> mapValues = new HashMap<String, String>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject content = data.getJSONObject(i);

            String prop = content.getString(StringDecryptor.decryptString(new byte[]{}, 131));
            String valStr = content.getString(StringDecoder.decode(new byte[]{}, 91));
            if (TextUtils.isEmpty(prop) || TextUtils.isEmpty(valStr)) {
                continue;
            }
            mapValues.put(prop, valStr);
        }
        return mapValues;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. Any exception, such as a missing file,
     * is logged and returns null; both streams are closed in finally either way.
     */
    private byte[] readFile(File props) {
        FileInputStream is = null;
        ByteArrayOutputStream byten = null;
        try {
            is = new FileInputStream(props);
            byte[] buffer = new byte[1024];
            byten = new ByteArrayOutputStream(1024);
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                byten.write(buffer, 0, len);
            }
            byte[] body = byten.toByteArray();
            return body;
        } catch (Exception e) {
            Log.e(tag, StringDecryptor.decryptString(new byte[]{}, 144), e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byten != null) {
                try {
                    byten.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
