/*
 * Turns parameter maps into url query text and fills a map with the common device, network,
 * identifier and SDK values sent with requests. fillParams walks a map and calls appendParam for
 * each entry. appendParam encodes the pair through appendEncodedPair, and when a value holds
 * further pairs it parses them with parseQuery and feeds them back into fillParams, so these
 * methods recurse. addDeviceInfo only writes into the caller's map, which filterParams can later
 * narrow to chosen keys.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.DeviceInfoHelper;
import com.vivo.mobilead.util.NetworkTypeHelper;
import com.vivo.mobilead.util.SdkInfo;
import com.vivo.mobilead.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds request URLs and collects the common request parameters.
 */
public class UrlParams {

    private static String[] emptyArray = {};

    /**
     * Appends every entry of the map to the url.
     */
    public static String fillParams(String url, Map<String, String> paramsMap) {
        // A null url is returned as null, a null map returns the url unchanged, and entries with
        // null keys are skipped.
        String UrlStr = url;
        if (UrlStr != null) {
            if (paramsMap != null) {
                Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
                // Pairs are appended in the map's iteration order, so for a HashMap, such as one
                // built by parseQuery, this is not the insertion order.
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    if (key != null) {
                        String value = entry.getValue();
                        UrlStr = appendParam(UrlStr, key, value);
                    }
                }
                // The check and replacement run after all pairs are appended, on every call
                // including the nested ones made from appendParam. replaceFirst treats its first
                // argument as a regular expression and changes only the first match.
                if (!UrlStr.contains(StringDecoder.decode(new byte[]{}, 231))) {
                    UrlStr = UrlStr.replaceFirst(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 195));
                }
            }
        }
        return UrlStr;
    }

    /**
     * Appends an url encoded key and value to the url.
     */
    private static String appendEncodedPair(String url, String key, String value) {
        String newUrl = url;
        String newKey = key;
        String newValue = value;
        // A null key leaves the url as it was, so nothing is appended.
        if (newKey == null) {
            return newUrl;
        }
        try {
            // If encoding fails the raw key is used; the same holds for the value below, and a
            // null value is not encoded.
            newKey = java.net.URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 94));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                newValue = java.net.URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 125));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call adds one separator, key, joiner and value to the end of the string, with no
        // check for pairs already present.
        newUrl = newUrl + StringDecoder.decode(new byte[]{}, 146) + newKey + StringDecoder.decode(new byte[]{}, 151) + newValue;
        return newUrl;
    }

    /**
     * Parses a query string into a map of its parameters.
     */
    private static Map<String, String> parseQuery(String query) {
        String str = query;

        // A new map is always returned, empty for null or blank input, so callers need no null
        // check.
        Map<String, String> queryMap = new HashMap<String, String>();
        if (str != null) {
            if (str.trim().length() <= 0) {
                return queryMap;
            }
            Pattern pt = Pattern.compile(StringDecoder.decode(new byte[]{}, 211));
            Matcher m = pt.matcher(str);
            // Each match maps its first group to its second; a key that occurs again overwrites
            // the earlier value.
            while (m.find()) {
                queryMap.put(m.group(1), m.group(2));
            }
        }

        return queryMap;
    }

    /**
     * Appends a parameter to the url; a value that carries further query parameters
     * is split and its parts are appended separately.
     */
    public static String appendParam(String url, String key, String value) {
        // Empty or null keys are dropped and the url is returned as is.
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] values = null;
        // Only a non-blank value is split; null or blank values go straight to appendEncodedPair.
        if (value != null && value.trim().length() > 0) {
            values = value.split(StringDecoder.decode(new byte[]{}, 238));
        }
        if (values != null && values.length > 1) {
            String newUrl = appendEncodedPair(url, key, values[0]);
            // The rest starts one character past the first piece. For a 10-character value whose
            // first piece is 3 characters, the substring starts at index 4. Those remaining pairs
            // go through parseQuery and fillParams, so each is appended after the key's own pair
            // and may itself be split again.
            String queryStr = value.substring(values[0].length() + 1);
            return fillParams(newUrl, parseQuery(queryStr));
        }
        return appendEncodedPair(url, key, value);
    }

    /**
     * Fills the given map with request parameters and ignores a null map. The whole body runs in
     * one try, so an exception from any call stops the filling at that point and leaves the
     * entries already put in place. Most values pass through encode, while several are put as
     * returned.
     */
    public static void addDeviceInfo(Map<String, String> paramsMap) {
        Map<String, String> map = paramsMap;
        if (map == null) {
            return;
        }
        try {
            //os version
            map.put(StringDecoder.decode(new byte[]{}, 19), encode(Build.VERSION.RELEASE));
            //os api
            map.put(StringDecoder.decode(new byte[]{}, 125), encode(String.valueOf(Build.VERSION.SDK_INT)));
            map.put(StringDecoder.decode(new byte[]{}, 231), encode(String.valueOf(Build.MANUFACTURER)));
            map.put(StringDecoder.decode(new byte[]{}, 200), encode(String.valueOf(System.currentTimeMillis())));
            map.put(StringDecoder.decode(new byte[]{}, 238), SystemUtils.getProductName());
            // Entries in this block need the SDK context and are skipped when it is null.
            Context context = AdSdkManager.getInstance().getContext();
            if (context != null) {
                map.put(StringDecoder.decode(new byte[]{}, 159), encode(String.valueOf(DeviceInfoHelper.getInstance(context).getRomVersion())));
                map.put(StringDecoder.decode(new byte[]{}, 35), encode(String.valueOf(DeviceInfoHelper.getInstance(context).getAppVersionCode())));
                map.put(StringDecoder.decode(new byte[]{}, 60), encode(DeviceInfoHelper.getInstance(context).getWhiteList()));
                map.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(DeviceInfoHelper.getInstance(context).getNetworkState()));
                map.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(DeviceInfoHelper.getInstance(context).getPrivacyState()));
                map.put(StringDecoder.decode(new byte[]{}, 254), encode(String.valueOf(NetworkTypeHelper.getNetworkType(AdSdkManager.getInstance().getContext()))));
                map.put(StringDecoder.decode(new byte[]{}, 92), encode(DeviceInfoHelper.getInstance(context).getDeviceType()));
                map.put(StringDecoder.decode(new byte[]{}, 47), SdkInfo.getInstance().getAppPackageName());
                String ip = DeviceInfoHelper.getInstance(context).getIp();
                // The ip and the SDK version are added only when non-empty.
                if (!TextUtils.isEmpty(ip)) {
                    map.put(StringDecoder.decode(new byte[]{}, 81), encode(ip));
                }
                String sdkver = SdkInfo.getInstance().getSdkVersion();
                if (!TextUtils.isEmpty(sdkver)) {
                    map.put(StringDecoder.decode(new byte[]{}, 159), encode(sdkver));
                }
                map.put(StringDecoder.decode(new byte[]{}, 69), DeviceInfoHelper.getInstance(context).getMac());
                map.put(StringDecoder.decode(new byte[]{}, 160), String.valueOf(DeviceInfoHelper.getInstance(context).getAdId()));
                map.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(DeviceInfoHelper.getInstance(context).getScreenInfo()));
                map.put(StringDecoder.decode(new byte[]{}, 38), DeviceInfoHelper.getInstance(context).getModelInfo());
            }
            map.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(6151));
            map.put(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 183));
            map.put(StringDecoder.decode(new byte[]{}, 164), String.valueOf(3));
            map.put(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 195));
            map.put(StringDecoder.decode(new byte[]{}, 4), encode(String.valueOf(AdSdkManager.getInstance().getToken())));
            // Starts empty so that, without a context, the fallback below is always taken.
            String netOperator = "";
            if (context != null) {
                netOperator = SdkInfo.getInstance().getNetOperator();
            }
            // Falls back to the configured operator when the SDK gives none or gives the decoded
            // value compared here.
            if (TextUtils.isEmpty(netOperator) || StringDecoder.decode(new byte[]{}, 213).equals(netOperator)) {
                netOperator = ConfigManager.getInstance().getNetOperator();
                boolean permission = false;
                // the permission flag is only reported when a context is available
                if (context != null) {
                    // From API level 23 the context's own permission is checked with
                    // checkSelfPermission; earlier levels pass this process's pid and uid to
                    // checkPermission. The result is put as 1 or 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 24)) == PackageManager.PERMISSION_GRANTED) {
                            permission = true;
                        }
                    } else {
                        if (context.checkPermission(StringDecoder.decode(new byte[]{}, 65), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            permission = true;
                        }
                    }
                    map.put(StringDecoder.decode(new byte[]{}, 35), String.valueOf(permission ? 1 : 0));
                }
            }
            // Put in every case, encoded, whichever source the operator came from.
            map.put(StringDecoder.decode(new byte[]{}, 41), encode(netOperator));
            map.put(StringDecoder.decode(new byte[]{}, 25), encode(SdkInfo.getInstance().getLocation()));
            // A zero offset is left out, and the offset is read again for the value that is put.
            if (0 != SystemUtil.getTimeZoneOffset()) {
                map.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(SystemUtil.getTimeZoneOffset()));
            }
            String netExtra = SdkInfo.getInstance().getNetExtra();
            if (!TextUtils.isEmpty(netExtra)) {
                map.put(StringDecoder.decode(new byte[]{}, 106), netExtra);
            }
            // The wifi signal strength is sent only together with a non-empty network type, and
            // only when a context exists.
            String netType = SdkInfo.getInstance().getNetType();
            if (!TextUtils.isEmpty(netType)) {
                map.put(StringDecoder.decode(new byte[]{}, 73), encode(netType));
                if (context != null) {
                    map.put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(DeviceInfoHelper.getInstance(context).getWifiSignalStrength()));
                }
            }
            // These identifiers are put as returned, with no empty check and no encoding; the
            // expiry int is sent as its decimal text.
            String imeiOaid = SdkInfo.getInstance().getImeiOaid();
            map.put(StringDecoder.decode(new byte[]{}, 110), imeiOaid);
            String oaid = SdkInfo.getInstance().getOaid();
            map.put(StringDecoder.decode(new byte[]{}, 95), oaid);
            String internalId = SdkInfo.getInstance().getInternalId();
            map.put(StringDecoder.decode(new byte[]{}, 188), internalId);
            int internalIdExpire = SdkInfo.getInstance().getInternalIdExpire();
            map.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(internalIdExpire));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes with the decoded charset name. On any exception, including one from a null
     * input, the original string is returned, so null comes back as null.
     */
    private static String encode(String str) {
        String encdoeStr = str;
        try {
            encdoeStr = java.net.URLEncoder.encode(str, StringDecoder.decode(new byte[]{}, 0));
        } catch (Exception e) {

        }
        return encdoeStr;
    }

    /**
     * Returns the entries of the map whose keys are listed in filters.
     */
    public static Map<String, String> filterParams(Map<String, String> urlHeader, String[] filters) {
        // Returns a new map and never the input; it is empty when either argument is null or
        // empty.
        Map<String, String> param = new HashMap<>();
        if (urlHeader != null && !urlHeader.isEmpty() && filters != null && filters.length > 0) {
            for (String name : filters) {
                // containsKey keeps keys that are mapped to null, and a name listed twice is
                // copied once.
                if (urlHeader.containsKey(name)) {
                    param.put(name, urlHeader.get(name));
                }
            }
        }
        return param;
    }

    /**
     * Every call returns the same zero-length array instance.
     */
    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
