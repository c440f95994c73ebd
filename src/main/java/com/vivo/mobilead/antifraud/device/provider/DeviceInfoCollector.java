/*
 * Picks one DeviceIdSource implementation by matching the lowercase Build.MANUFACTURER against a
 * fixed sequence of strings, then hands getId to it with a 150 ms limit. The source is chosen
 * once, in the Context constructor. The no-argument constructor leaves it null, so getId then
 * returns "". A separate static method copies integer extras from a sticky broadcast into a map,
 * using the Context held by AppContextHolder rather than the instance's own.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {
    /**
     * Set only by the Context constructor; it is null when the context is null or when no
     * manufacturer string matched.
     */
    private DeviceIdSource source;
    /**
     * Passed to the source's getId(long) on every call.
     */
    private static final long timeoutMillis = 150;
    private Context context;

    public DeviceInfoCollector() {}
    public DeviceInfoCollector(Context context) {
        this.context = context;
        source = createSource();
    }

    /**
     * 创建设备信息来源
     */
    private DeviceIdSource createSource() {
        if (context == null) {
            return null;
        }

        // Lowercased so that every contains() check compares against a single case.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 235))) {
            return new BindServiceSource(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 176))) {
            return new VendorIdSourceB(context);
        } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 137))) {
            return new VendorIdSourceC(context);
        } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 114))) {
            return new ProviderCursorSource(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 54))) {
            return new ProviderBundleSource(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 233))) {
            return new VendorIdSourceF(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 208))) {
            return new VendorIdSourceG(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 53))) {
            return new VendorIdSourceH(context);
        } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 124))) {
            return new ContentProviderIdSource(context);//内容提供者
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 218))) {
            return new ReflectionIdSource(context);//反射
        } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 25))) {
            return new ServiceIdSource(context);//服务
        } else {
            return null;
        }
    }

    /**
     * Runs its own sequence of contains() checks against the lowercase manufacturer, using its own
     * StringDecoder and StringDecryptor arguments, and returns the first matching source or null.
     */
    private DeviceIdSource detectSource() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 14))) {
            return new BindServiceSource(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 150))) {
            return new VendorIdSourceB(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 153))) {
            return new VendorIdSourceC(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 97))) {
            return new ProviderCursorSource(context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 60))) {
            return new ProviderBundleSource(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 96))) {
            return new VendorIdSourceF(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 191))) {
            return new VendorIdSourceG(context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 149))) {
            return new VendorIdSourceH(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 10))) {
            return new ContentProviderIdSource(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 37))) {
            return new ReflectionIdSource(context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 16))) {
            return new ServiceIdSource(context);
        }
        return null;
    }

    /**
     * Returns "" when there is no source; otherwise it returns whatever the source's getId(long)
     * gives for the 150 ms limit.
     */
    public final String getId() {
        return source != null ? source.getId(timeoutMillis) : "";
    }

    /**
     * Returns an empty map when AppContextHolder.context is null, when no sticky broadcast
     * matches, or when an exception is thrown before the first put. An exception after that keeps
     * the entries already put.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> map = new HashMap<>();
        Context applicationContext = AppContextHolder.context;
        if (applicationContext == null) {
            return map;
        }
        try {
            // With a null receiver, registerReceiver registers nothing and only returns the
            // current sticky Intent matching the filter, or null if none has been sent.
            Intent intent = applicationContext.registerReceiver(null,
                    new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 210)));
            if (intent == null) {
                return map;
            }
            // Four of the extras default to 0 when absent, but the third read defaults to 100, so
            // a missing extra there puts 100 in the map.
            int temp;
            int plugged;
            temp = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 143), 0);
            plugged = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 32), 0);
            int status = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 191),
                    100);
            int health = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 208), 0);
            int voltage = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 193), 0);
            // Five entries are written, each under a key from StringDecryptor. If two keys come
            // out as the same string, the later put replaces the earlier value.
            map.put(StringDecryptor.decryptString(new byte[]{}, 40), temp);
            map.put(StringDecryptor.decryptString(new byte[]{}, 7), plugged);
            map.put(StringDecryptor.decryptString(new byte[]{}, 102), status);
            map.put(StringDecryptor.decryptString(new byte[]{}, 207), health);
            map.put(StringDecryptor.decryptString(new byte[]{}, 161), voltage);
        } catch (Exception e) {
        }
        return map;
    }
}
