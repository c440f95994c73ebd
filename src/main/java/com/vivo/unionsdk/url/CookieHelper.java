/*
 * Moves common request parameters between the app and WebView cookies through the platform
 * CookieManager. syncCookieParams reads the ticket and player ID from an accepted URL's cookies,
 * builds the signed common parameter set with buildCommonParams and writes it back.
 * setCommonCookies adds OS, package, version, channel and device-flag entries and writes them to a
 * fixed cookie URL. parseOrderInfo and parseTradeInfo read cookie pairs through readCookieMap into
 * OrderInfo and ReportEntry objects. All of this state lives in the process-wide CookieManager,
 * which clearAllCookies empties.
 */
package com.vivo.unionsdk.url;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.pay.OrderInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存、读取Cookie
 */
public class CookieHelper {

    /**
     * 同步cookie参数
     *
     * @param context 应用程序上下文用于获取通用参数
     * @param url     确定服务器域名
     */
    public static boolean syncCookieParams(Context context, String url) {
        // Returns false for a null context or a URL that UrlHostChecker rejects. setCommonCookies
        // reads false as a signal to build parameters without a ticket or player ID.
        if (context == null
                || !UrlHostChecker.isTrustedUrl(url)) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookieStr)) {
            // With no cookies for this URL nothing is written, and false is returned.
            return false;
        }

        // The cookie string is split into pairs. Each pair is split into key and value, and pairs
        // that do not give exactly two parts are skipped. So a value that itself contains the
        // key-value separator splits into three parts and is ignored.
        String[] strings = cookieStr.split(StringDecryptor.decryptString(new byte[]{}, 164));

        String ticket = "";
        String playerId = "";
        for (String temp : strings) {
            if (TextUtils.isEmpty(temp)) {
                continue;
            }
            byte[] bytes = new byte[]{};
            String KEY_VALUE_SEPARATOR = StringDecoder.decodeString(bytes, 237);

            String[] kv = temp.split(KEY_VALUE_SEPARATOR);
            if (kv.length != 2) {
                continue;
            }
            byte[] bytes1 = new byte[]{};
            String TICKET = StringDecoder.decodeString(bytes1, 88);
            // Keys are trimmed before comparison but values are kept as they are. If a key appears
            // more than once, the last pair wins.
            if (TextUtils.equals(kv[0].trim(), TICKET)) {
                ticket = kv[1];
            } else {
                byte[] playerIdBytes = new byte[]{};
                String PLAYER_ID = StringDecoder.decodeString(playerIdBytes, 49);
                if (TextUtils.equals(kv[0].trim(), PLAYER_ID)) {
                    playerId = kv[1];
                }
            }
        }
        byte[] bytes = new byte[]{};
        String URL_MARKER = StringDecoder.decodeString(bytes, 233);
        byte[] bytes1 = new byte[]{};
        String REPLACEMENT_URL = StringDecoder.decodeString(bytes1, 116);

        // When the URL contains the marker, the rebuilt cookies go to a fixed replacement URL
        // instead of the request URL.
        String realUrl = url.contains(URL_MARKER) ? REPLACEMENT_URL : url;

        // A missing ticket or player ID stays as an empty string, so both entries are still
        // written, with encoded empty values.
        HashMap<String, String> cookie = buildCommonParams(context, ticket, playerId);
        writeCookies(realUrl, cookie);
        return true;
    }

    /**
     * 写入通用cookie参数
     *
     * @param context 应用程序上下文用于获取通用参数
     */
    public static void setCommonCookies(Context context, String url) {
        if (context == null
                || !UrlHostChecker.isTrustedUrl(url)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // When syncing succeeds, the common parameters are already stored for the synced URL and
        // the map stays empty, so only the extra entries below are written here. When syncing
        // fails, the map starts from freshly built parameters with a null ticket and player ID.
        if (!syncCookieParams(context, url)) {
            map = buildCommonParams(context, null, null);
        }

        // The API level is stored as a decimal string, for example 29 becomes "29".
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        byte[] bytes = new byte[]{};
        String SDK_VERSION = StringDecryptor.decryptString(bytes, 83);
        map.put(SDK_VERSION, sdkVersion);

        String release = Build.VERSION.RELEASE;
        byte[] bytes1 = new byte[]{};
        String ANDROID_VERSION = StringDecryptor.decryptString(bytes1, 173);
        map.put(ANDROID_VERSION, release);

        String packageName = context.getPackageName();
        byte[] bytes2 = new byte[]{};
        String PKG_NAME = StringDecoder.decodeString(bytes2, 47);
        map.put(PKG_NAME, packageName);

        // A value from the URL's query is copied under its own cookie key. This happens only when
        // the URL contains a marker string and its parsed query map has the checked key.
        if (!TextUtils.isEmpty(url)
                && url.contains(StringDecryptor.decryptString(new byte[]{}, 193))) {
            Map<String, String> uriParam = UrlHelpers.getUriQueryMap(url);
            byte[] bytes3 = new byte[]{};
            if (uriParam != null
                    && uriParam.containsKey(StringDecoder.decodeString(bytes3, 182))) {
                byte[] bytes4 = new byte[]{};
                String QUERY_READ_KEY = StringDecoder.decodeString(bytes4, 167);
                String queryValue = uriParam.get(QUERY_READ_KEY);
                byte[] bytes5 = new byte[]{};
                String QUERY_COOKIE_KEY = StringDecoder.decodeString(bytes5, 146);
                map.put(QUERY_COOKIE_KEY, queryValue);
            }
        }
        // This entry always holds the string "0".
        String zeroValue = String.valueOf(0);
        byte[] bytes4 = new byte[]{};
        String ZERO_VALUE_KEY = StringDecoder.decodeString(bytes4, 22);
        map.put(ZERO_VALUE_KEY, zeroValue);

        String version = Helpers.formatPackageVersion(context);
        byte[] bytes5 = new byte[]{};
        String VERSION = StringDecoder.decodeString(bytes5, 71);
        map.put(VERSION, version);

        String channelId = ChannelInfoManager.getInstance().getChannelId();
        byte[] bytes6 = new byte[]{};
        String CHANNEL_ID = StringDecryptor.decryptString(bytes6, 115);
        map.put(CHANNEL_ID, channelId);

        String flag = null;
        // The device flag takes one of two fixed values, chosen by the Helpers device check.
        if (Helpers.isVivoMobile()) {
            byte[] bytes7 = new byte[]{};
            String FLAG_VIVO = StringDecoder.decodeString(bytes7, 127);
            flag = FLAG_VIVO;
        } else {
            byte[] bytes7 = new byte[]{};
            String FLAG_NONVIVO = StringDecryptor.decryptString(bytes7, 111);
            flag = FLAG_NONVIVO;
        }
        byte[] bytes7 = new byte[]{};
        String DEVICE_FLAG_KEY = StringDecoder.decodeString(bytes7, 76);
        map.put(DEVICE_FLAG_KEY, flag);

        byte[] bytes8 = new byte[]{};
        String FIXED_KEY = StringDecoder.decodeString(bytes8, 122);
        String fixedValue = StringDecoder.decodeString(new byte[]{}, 1);
        map.put(FIXED_KEY, fixedValue);

        // Everything built here is written to one fixed cookie URL, not to the URL passed in.
        String COOKIE_URL = StringDecoder.decodeString(new byte[]{}, 164);
        writeCookies(COOKIE_URL, map);
    }


    /**
     * 读订单号
     *
     * @param url 请求后台接口的url
     * @return OrderInfo
     */
    public static OrderInfo parseOrderInfo(String url) {
        // readCookieMap never returns null. With no cookies, all three OrderInfo fields are null
        // rather than the call failing.
        Map<String, String> reqParams = readCookieMap(url);
        String cpOrderNo = reqParams.get(StringDecryptor.decryptString(new byte[]{}, 124));
        String orderStatus = reqParams.get(StringDecoder.decodeString(new byte[]{}, 12));
        String transNo = reqParams.get(StringDecoder.decodeString(new byte[]{}, 67));
        return new OrderInfo(cpOrderNo, orderStatus, transNo);
    }

    /**
     * 读取cookie中的条目信息
     *
     * @param url 请求后台接口的url
     * @return ReportEntry
     */
    public static ReportEntry parseTradeInfo(String url) {
        // Reads five cookie values. Any of them may be null when its cookie is missing.
        Map<String, String> reqParams = readCookieMap(url);
        String entryCredential = reqParams.get(StringDecryptor.decryptString(new byte[]{}, 131));
        String entryNotes = reqParams.get(StringDecoder.decodeString(new byte[]{}, 130));
        String entryRegistration = reqParams.get(StringDecryptor.decryptString(new byte[]{}, 58));
        String entryName = reqParams.get(StringDecoder.decodeString(new byte[]{}, 178));
        String treeType = reqParams.get(StringDecoder.decodeString(new byte[]{}, 26));

        // Builds a labelled debug line for LOG.d. StringBuilder appends a missing value as the
        // text "null".
        StringBuilder sb = new StringBuilder();
        byte[] bytes = new byte[]{};
        String registrationLabel = StringDecryptor.decryptString(bytes, 81);
        sb.append(registrationLabel);
        sb.append(entryRegistration);
        byte[] bytes1 = new byte[]{};
        String notesLabel = StringDecoder.decodeString(bytes1, 103);
        sb.append(notesLabel);
        sb.append(entryNotes);
        byte[] bytes2 = new byte[]{};
        String nameLabel = StringDecryptor.decryptString(bytes2, 151);
        sb.append(nameLabel);
        sb.append(entryName);
        byte[] bytes3 = new byte[]{};
        String credentialLabel = StringDecryptor.decryptString(bytes3, 240);
        sb.append(credentialLabel);
        sb.append(entryCredential);
        byte[] bytes4 = new byte[]{};
        String TAG = StringDecryptor.decryptString(bytes4, 126);
        String content = sb.toString();
        LOG.d(TAG, content);

        ReportEntry entry = new ReportEntry();
        entry.setTitle(entryName);
        // The registration value becomes the package name and the credential becomes the UUID.
        entry.setPackageName(entryRegistration);
        entry.setDescription(entryNotes);
        entry.setUuid(entryCredential);
        // TextUtils.equals treats two nulls as equal, so with neither cookie present no parent is
        // set. If only the tree type is missing, setParentId receives null.
        if (!TextUtils.equals(treeType, entryRegistration)) {
            entry.setParentId(treeType);
        }
        return entry;
    }


    /**
     * build common params
     */
    public static HashMap<String, String> buildCommonParams(Context context, String ticket, String playerId) {
        // Device IDs go in first. Then model, player ID, ticket and timestamp are added, each
        // passed through ResourceText.encode.
        HashMap<String, String> params = new HashMap<>();
        addDeviceIds(params, context);

        byte[] bytes2 = new byte[]{};
        String MODEL = StringDecryptor.decryptString(bytes2, 87);
        String model = ResourceText.encode(Device.getProductName());
        params.put(MODEL, model);

        byte[] bytes4 = new byte[]{};
        String PLAYER_ID = StringDecoder.decodeString(bytes4, 40);
        String player = ResourceText.encode(playerId);
        params.put(PLAYER_ID, player);

        byte[] bytes5 = new byte[]{};
        String TICKET = StringDecryptor.decryptString(bytes5, 244);
        String value = ResourceText.encode(ticket);
        params.put(TICKET, value);

        // elapsedRealtime counts milliseconds since boot, not wall-clock time, so the value
        // restarts after a reboot.
        String timeStamp = String.valueOf(SystemClock.elapsedRealtime());
        byte[] bytes6 = new byte[]{};
        String TIMESTAMP = StringDecryptor.decryptString(bytes6, 19);
        String timeStampStr = ResourceText.encode(timeStamp);
        params.put(TIMESTAMP, timeStampStr);

        // ParamSigner receives the map as it stands at this call. The token entry is put only
        // after the call returns, so it is not among the entries the signer saw.
        String authValue = ParamSigner.buildSignedQuery(context, params);
        byte[] bytes7 = new byte[]{};
        String TOKEN = StringDecoder.decodeString(bytes7, 0);
        params.put(TOKEN, authValue);
        return params;
    }

    /**
     * 读取cookie参数
     */
    private static Map<String, String> readCookieMap(String url) {
        // Always returns a non-null mutable map, which is empty when the URL has no cookies. Pairs
        // that do not split into exactly two parts are skipped, keys are trimmed, and a repeated
        // key keeps its last value.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return params;
        }
        byte[] bytes = new byte[]{};
        String PAIR_SEPARATOR = StringDecoder.decodeString(bytes, 0);
        String[] values = cookieStr.split(PAIR_SEPARATOR);
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            byte[] bytes1 = new byte[]{};
            String KEY_VALUE_SEPARATOR = StringDecoder.decodeString(bytes1, 195);
            String[] kv = value.split(KEY_VALUE_SEPARATOR);
            if (kv.length != 2) {
                continue;
            }
            params.put(kv[0].trim(), kv[1]);
        }
        return params;
    }

    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Identifier entries are added only on API 28 (P) and above. A DeviceIdInfo supplies an
        // encoded device ID, and any other IdInfo gets an empty fallback entry. The VAID is added
        // whenever IdInfo is non-null, and a null IdInfo gives two blank entries.
        if (sdkVersion >= Build.VERSION_CODES.P) { // P
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    byte[] bytes0 = new byte[]{};
                    String DEVICE_ID_KEY = StringDecoder.decodeString(bytes0, 215);
                    String deviceId = ResourceText.encode(((DeviceIdInfo) idInfo).getDeviceId());
                    params.put(DEVICE_ID_KEY, deviceId);
                } else {
                    byte[] bytes0 = new byte[]{};
                    String FALLBACK_ID_KEY = StringDecoder.decodeString(bytes0, 87);
                    params.put(FALLBACK_ID_KEY, "");
                }
                byte[] bytes4 = new byte[]{};
                String VAID = StringDecryptor.decryptString(bytes4, 64);
                String vaid = ResourceText.encode(idInfo.getVaid());
                params.put(VAID, vaid);
            } else {
                byte[] bytes3 = new byte[]{};
                String BLANK_ID_KEY = StringDecryptor.decryptString(bytes3, 51);
                params.put(BLANK_ID_KEY, "");

                byte[] bytes1 = new byte[]{};
                String BLANK_EXTRA_KEY = StringDecoder.decodeString(bytes1, 150);
                params.put(BLANK_EXTRA_KEY, "");
            }
        }
        byte[] bytes2 = new byte[]{};
        // The IMEI is added only when a default-preferences boolean is true and the API level is
        // below 29. Combined with the branch above, API 28 can get both kinds of identifiers. A
        // null context skips the IMEI.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecryptor.decryptString(bytes2, 203), false) && sdkVersion < 29) {
            String imeStr = Device.getImei(context);
            byte[] bytes3 = new byte[]{};
            String IME = StringDecryptor.decryptString(bytes3, 228);
            params.put(IME, ResourceText.encode(imeStr));
        }
    }

    /**
     * 写入参数到cookie
     */
    private static void writeCookies(String url, Map<String, String> keyValues) {
        // Nothing is written for a null URL or for a null or empty map.
        if (url == null || keyValues == null || keyValues.size() <= 0) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Turns on cookie acceptance for the whole process before writing.
        cookieManager.setAcceptCookie(true);

        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            byte[] bytes = new byte[]{};
            String KEY_VALUE_SEPARATOR = StringDecoder.decodeString(bytes, 116);
            byte[] bytes1 = new byte[]{};
            String SUFFIX = StringDecryptor.decryptString(bytes1, 231);
            // Each entry is a separate setCookie call built from key, separator, value and suffix.
            // A null value is written as the text "null".
            cookieManager.setCookie(url, key + KEY_VALUE_SEPARATOR + value + SUFFIX);
        }
    }

    /**
     * 清除cookie
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, removeAllCookies(null) runs without a completion callback, so
            // cookies may still be present right after this returns.
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * 获取当前的cookie字符串
     */
    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Returns the raw cookie string for the URL, which is null when none is stored.
        return cookieManager.getCookie(url);
    }
}
