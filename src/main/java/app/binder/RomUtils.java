/*
 * Identifies the device's ROM by matching the lowercased build brand and manufacturer against
 * groups of keywords, then reads a version string from a system property chosen for the matched
 * group. getRomInfo computes the result once and keeps it in a shared static field, so later calls
 * return that same object. getSystemProperty tries several sources in turn: a reflectively found
 * Build method, the first output line of an external command, a properties file under the system
 * root, and, before Android P, a reflective class lookup. It then falls back to Build.DISPLAY and
 * finally to a decoded default.
 */
package app.binder;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomUtils {
    /**
     * Filled once under the class lock in getSystemProperty. If the lookup fails it stays null,
     * and each later call tries the lookup again.
     */
    public static Method systemPropertyGetter;
    /**
     * Set by the first getRomInfo call; later calls return it without looking at Build again.
     */
    public static RomUtils.RomInfo cachedRomInfo = null;

    /**
     * Keyword groups, checked by getRomInfo in the order declared here. The first group with a
     * keyword contained in the brand or manufacturer wins, and its element 0 becomes the reported
     * name. An empty group never matches, because containsAnyKeyword loops over nothing and
     * returns false.
     */
    public static final String[] romKeysDo = {
    };

    public static final String[] romKeysIf = {
        StringDecoder.decodeString(new byte[]{}, 250),
    };

    public static final String[] romKeysFor = {
    };

    public static final String[] romKeysNew = {
        StringDecoder.decodeString(new byte[]{}, 181),
    };

    public static final String[] romKeysTry = {
        
    };

    public static final String[] romKeysCase = {

    };

    public static final String[] romKeysElse = {

    };

    public static final String[] romKeysGoto = {
    };

    public static final String[] romKeysThis = {
    };

    public static final String[] romKeysBreak = {
    };

    public static final String[] romKeysCatch = {

    };

    public static final String[] romKeysClass = {

    };

    public static final String[] romKeysConst = {

    };

    public static final String[] romKeysFinal = {

    };

    public static final String[] romKeysSuper = {

    };

    public static final String[] romKeysThrow = {

    };

    public static final String[] romKeysWhile = {

    };

    public static final String[] romKeysImport = {

    };

    public static final String[] romKeysNative = {

    };

    public static final String[] romKeysPublic = {

    };


    public static RomUtils.RomInfo getRomInfo() {
        if (cachedRomInfo != null) {
            return cachedRomInfo;
        }
        // The object is cached before it is filled. Each branch below sets its name and version
        // and returns this same object.
        cachedRomInfo = new RomUtils.RomInfo();
        String brand;
        String manufacturer;

        // Any Throwable from reading Build is handled like an empty value, so both cases end with
        // the same decoded default.
        try {
            brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecryptor.decryptString(new byte[]{}, 18);
            } else {
                // After lowercasing, a keyword can only match if it is written in lowercase
                // itself.
                brand = brand.toLowerCase();
            }
        } catch (Throwable unused) {
            brand = StringDecryptor.decryptString(new byte[]{}, 18);
        }

        try {
            manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = StringDecryptor.decryptString(new byte[]{}, 238);
            } else {
                manufacturer = manufacturer.toLowerCase();
            }
        } catch (Throwable unused) {
            manufacturer = StringDecryptor.decryptString(new byte[]{}, 238);
        }


        if (containsAnyKeyword(brand, manufacturer, romKeysDo)) {
            cachedRomInfo.name = romKeysDo[0];
            String version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 233));
            // split takes a regular expression. If the separator were "_" and the property
            // "a_b_c", split gives [a, b, c] and the version becomes "b". With no separator
            // present, split yields one element and the whole value is kept.
            String[] split = version.split(StringDecoder.decodeString(new byte[]{}, 241));
            if (split.length > 1) {
                cachedRomInfo.version = split[1];
            } else {
                cachedRomInfo.version = version;
            }
            return cachedRomInfo;
        }

        // Each group from here to the first else-if chain has its own property key and returns
        // right away.
        if (containsAnyKeyword(brand, manufacturer, romKeysIf)) {
            cachedRomInfo.name = romKeysIf[0];
            cachedRomInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 167));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysFor)) {
            cachedRomInfo.name = romKeysFor[0];
            cachedRomInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 88));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysNew)) {
            cachedRomInfo.name = romKeysNew[0];
            cachedRomInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 106));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysTry)) {
            cachedRomInfo.name = romKeysTry[0];
            cachedRomInfo.version = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 176));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysCase)) {
            cachedRomInfo.name = romKeysCase[0];
            cachedRomInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 77));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysElse)) {
            cachedRomInfo.name = romKeysElse[0];
            cachedRomInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 210));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysGoto)) {
            cachedRomInfo.name = romKeysGoto[0];
            cachedRomInfo.version = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 200));
            return cachedRomInfo;
        }

        if (containsAnyKeyword(brand, manufacturer, romKeysThis)) {
            cachedRomInfo.name = romKeysThis[0];
            cachedRomInfo.version = getSystemProperty(StringDecoder.decodeString(new byte[]{}, 45));
            return cachedRomInfo;
        }

        // The groups in this chain share one version lookup, done after the chain ends.
        if (containsAnyKeyword(brand, manufacturer, romKeysBreak)) {
            cachedRomInfo.name = romKeysBreak[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysCatch)) {
            cachedRomInfo.name = romKeysCatch[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysClass)) {
            cachedRomInfo.name = romKeysClass[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysConst)) {
            cachedRomInfo.name = romKeysConst[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysFinal)) {
            cachedRomInfo.name = romKeysFinal[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysSuper)) {
            cachedRomInfo.name = romKeysSuper[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysThrow)) {
            cachedRomInfo.name = romKeysThrow[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysWhile)) {
            cachedRomInfo.name = romKeysWhile[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysImport)) {
            cachedRomInfo.name = romKeysImport[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysNative)) {
            cachedRomInfo.name = romKeysNative[0];
        } else if (containsAnyKeyword(brand, manufacturer, romKeysPublic)) {
            cachedRomInfo.name = romKeysPublic[0];
        } else {
            // An unmatched device reports its lowercased manufacturer, or the decoded default, as
            // the name.
            cachedRomInfo.name = manufacturer;
            // getSystemProperty returns "" at once for an empty key, so the version here is always
            // "".
            cachedRomInfo.version = getSystemProperty("");
            return cachedRomInfo;
        }

        // Same empty key as above, so a device matched in the chain also gets "" as its version.
        cachedRomInfo.version = getSystemProperty("");
        return cachedRomInfo;
    }

    /**
     * Plain substring test on both strings. For example, a brand of "abcx" matches the keyword
     * "bc". Returns true on the first hit and false for an empty keyword list. getRomInfo never
     * passes null for brand or manufacturer.
     */
    public static boolean containsAnyKeyword(String brand, String manufacturer, String... keywords) {
        for (String keyword : keywords) {
            if (brand.contains(keyword) || manufacturer.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs ROM detection if nothing is cached yet, then compares the detected name with the first
     * keyword of one group.
     */
    public static boolean isTargetRom() {
        return romKeysIf[0].equals(getRomInfo().name);
    }

    /**
     * Returns the value of the system property named by str, or a fallback text when no source
     * yields one.
     */
    public static String getSystemProperty(String str) {
        // An empty key skips every source, including the DISPLAY fallback and the default at the
        // end.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";

        // The lock makes the reflective lookup run at most once at a time. Once the getter is set,
        // no thread repeats it.
        synchronized (RomUtils.class) {
            if (systemPropertyGetter == null) {
                Class<?> clazz = Build.class;
                Method declaredMethod = null;
                try {
                    declaredMethod = clazz.getDeclaredMethod(StringDecryptor.decryptString(new byte[]{}, 162), String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (declaredMethod != null) {
                    // Allows the call to go through even if the found method is not public.
                    declaredMethod.setAccessible(true);
                    systemPropertyGetter = declaredMethod;
                }
            }
        }


        if (systemPropertyGetter != null) {
            try {
                // The method is static, so the receiver is null. An empty result or any exception
                // falls through to the next source.
                result = (String) systemPropertyGetter.invoke(null, str);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Exception ignored) {

            }
        }

        if (!TextUtils.isEmpty(str)) {
            // Fall back to reading the property from an external command's output
            BufferedReader reader = null;
            try {
                // The command is a decoded prefix followed by the key. Only the first line of its
                // output is read, and null, meaning no output, becomes "".
                Process process = Runtime.getRuntime().exec(StringDecoder.decodeString(new byte[]{}, 226) + str);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                result = reader.readLine();
                if (result == null) {
                    result = "";
                }
            } catch (IOException e) {
                result = "";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The file is read only when the command gave nothing.
            if (TextUtils.isEmpty(result)) {
                result = "";
                // Loaded as java.util.Properties from a file under the system root directory. A
                // missing key yields "", and any error leaves result as "".
                try (FileInputStream input = new FileInputStream(new File(Environment.getRootDirectory(), StringDecryptor.decryptString(new byte[]{}, 249)))) {
                    Properties properties = new Properties();
                    properties.load(input);
                    result = properties.getProperty(str, "");
                } catch (Exception ignored) {
                }
                // This last reflective source is tried only on releases below Android P.
                if (TextUtils.isEmpty(result) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> clazz3 = Class.forName(StringDecoder.decodeString(new byte[]{}, 170));
                        // The second argument "" is the default value passed to the looked-up
                        // method.
                        result = (String) clazz3.getMethod(StringDecoder.decodeString(new byte[]{}, 205), String.class, String.class).invoke(clazz3, str, "");
                    } catch (Exception e) {
                        result = "";
                    }
                }
            }
        }
        // A result equal to the decoded marker counts as missing, just like an empty one. Either
        // case is replaced by the lowercased Build.DISPLAY when that is non-empty.
        if (TextUtils.isEmpty(result) || result.equals(StringDecoder.decodeString(new byte[]{}, 192))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    result = display.toLowerCase();
                }
            } catch (Throwable ignored) {
            }
        }

        // Used when every earlier source gave an empty result.
        if (TextUtils.isEmpty(result)) {
            result = StringDecryptor.decryptString(new byte[]{}, 85);
        }

        return result;
    }


    /**
     * Holds the detected ROM name and version. Instances are built only by getRomInfo and shared
     * through the cache, so changing a field changes what every caller sees.
     */
    public static class RomInfo {
        public String name;
        public String version;

        @Override
        public String toString() {
            // Joins the name and version between three decoded fragments. A null field prints as
            // "null".
            return StringDecryptor.decryptString(new byte[]{}, 36) + name + StringDecoder.decodeString(new byte[]{}, 247) + version + StringDecryptor.decryptString(new byte[]{}, 61);
        }
    }
}
