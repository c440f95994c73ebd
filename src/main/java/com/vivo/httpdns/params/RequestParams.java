/*
 * Builds the query parameters for HTTP DNS lookups from device and app facts and from a Config.
 * DeviceInfo gathers those facts once, when RequestParams is constructed, into ParamEntry
 * key/value pairs, including a UUID read from or saved to SharedPreferences. getBaseParams and
 * getExtraParams copy the gathered pairs into fresh maps, while buildParams picks one of four
 * builders by config.getProvider() and adds the request host, an expiry time and, where a secret
 * is set, a signature. Each map write here goes through ParamWriter, which drops pairs whose key
 * or value is empty, so unset facts never reach a request.
 */
package com.vivo.httpdns.params;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据配置的服务提供方构造请求参数
 */
public class RequestParams implements ParamProvider {

    /**
     * Kept as a reference and read on every build call, so the builders use whatever provider,
     * secret, account id, token and data version the Config returns at that moment.
     */
    private final Config config;
    /**
     * Filled once in the constructor; its entries are reused by every later call and are never
     * refreshed here.
     */
    private final DeviceInfo deviceInfo;
    /**
     * Used as the initial value, not the key, of every DeviceInfo entry; an entry still holding
     * null is skipped by ParamWriter.putWithPrefix and so is left out of every map.
     */
    private static final String EMPTY_KEY = null;

    /**
     * Device facts are gathered before config is stored, including a SharedPreferences read and a
     * possible UUID write, so construction needs a usable Context and does storage work.
     */
    public RequestParams(Context context, String realProcessName, Config config) {
        this.deviceInfo = new DeviceInfo(context, realProcessName);
        this.config = config;
    }

    /**
     * Mutable Map.Entry used both for the fixed device facts and for one-off request pairs; the
     * key is fixed at construction while the value can change through setValue or the public
     * field.
     */
    public static class ParamEntry implements Map.Entry<String, String> {
        private final String key;
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Equal to any Map.Entry, not only a ParamEntry, whose key and value match, with null
         * matching only null; for example ("a", null) equals ("a", null) but not ("a", "").
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (equalsNullSafe(key, e.getKey())
                        && equalsNullSafe(value, e.getValue())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the previous value as Map.Entry requires; DeviceInfo uses it to replace the null
         * initial values.
         */
        @Override
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        private static boolean equalsNullSafe(Object a, Object b) {
            return (a == b) || (a != null && a.equals(b));
        }
    }

    /**
     * Holds one ParamEntry per device or app fact; the static getters hand out the live entry
     * objects, so a setValue on one changes what every later map receives.
     */
    public static final class DeviceInfo {

        /**
         * Public, unlike the other entries, and read directly by getAppKey, getBaseParams and
         * buildDefaultParams.
         */
        public final ParamEntry appKey = new ParamEntry(StringDecryptor.decryptString(new byte[]{}, 116), EMPTY_KEY);

        private final ParamEntry deviceId = new ParamEntry(StringDecryptor.decryptString(new byte[]{}, 176), EMPTY_KEY);

        private final ParamEntry sdkVersion = new ParamEntry(StringDecryptor.decryptString(new byte[]{}, 81), EMPTY_KEY);

        private final ParamEntry channel = new ParamEntry(StringDecoder.decode(new byte[]{}, 100), EMPTY_KEY);

        private final ParamEntry osVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 215), EMPTY_KEY);

        private final ParamEntry networkType = new ParamEntry(StringDecryptor.decryptString(new byte[]{}, 50), EMPTY_KEY);

        private final ParamEntry carrier = new ParamEntry(StringDecryptor.decryptString(new byte[]{}, 109), EMPTY_KEY);

        private final ParamEntry operator = new ParamEntry(StringDecoder.decode(new byte[]{}, 22), EMPTY_KEY);

        private final ParamEntry uuid = new ParamEntry(StringDecoder.decode(new byte[]{}, 187), EMPTY_KEY);

        /**
         * Each accessor returns the entry itself rather than its value, so RequestParams can pass
         * it straight to putEntryToMap with its key attached.
         */
        public static ParamEntry getDeviceId(DeviceInfo deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getChannel(DeviceInfo deviceInfo) {
            return deviceInfo.channel;
        }

        public static ParamEntry getCarrier(DeviceInfo deviceInfo) {
            return deviceInfo.carrier;
        }

        public static ParamEntry getNetworkType(DeviceInfo deviceInfo) {
            return deviceInfo.networkType;
        }

        public static ParamEntry getOperator(DeviceInfo deviceInfo) {
            return deviceInfo.operator;
        }

        /**
         * The entries end up holding: appKey the process name, deviceId the app version code,
         * sdkVersion the constant 1800, channel the ROM version, osVersion the Android release,
         * networkType the device model, carrier the device name and operator the ROM region. The
         * "+ """ on the release and model turns a null into the text "null", so those two are
         * never null.
         */
        private DeviceInfo(Context context, String realProcessName) {
            // 应用名称
            appKey.setValue(PackageUtils.getProcessNameOrDefault(context, realProcessName));
            // 应用版本
            deviceId.setValue(PackageUtils.getVersionCode(context));
            // httpdns版本
            sdkVersion.setValue(String.valueOf(1800));
            // 系统版本
            channel.setValue(com.vivo.httpdns.util.DeviceInfo.getRomVersion());
            // Android系统版本
            osVersion.setValue(Build.VERSION.RELEASE + "");
            // 手机型号
            networkType.setValue(com.vivo.httpdns.util.DeviceInfo.getDeviceModel() + "");
            // 手机品牌
            String deviceName = com.vivo.httpdns.util.DeviceInfo.getDeviceName();
            // carrier is set only for a non-empty device name; otherwise it stays null and
            // getBaseParams leaves it out.
            if (!TextUtils.isEmpty(deviceName)) {
                carrier.setValue(deviceName);
            }
            // 地区
            String hwRegion = com.vivo.httpdns.util.DeviceInfo.getRomRegion();
            // Same rule for the region: an empty or null region leaves operator null and absent
            // from the base params.
            if( !TextUtils.isEmpty(hwRegion)){
                operator.setValue(hwRegion);
            }
            // 读取已保存的UUID，没有则生成并保存
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 102), Context.MODE_PRIVATE);
            // A missing stored value reads as the empty default, which the next check treats the
            // same way as an absent one.
            String uuidValue = sp.getString(StringDecoder.decode(new byte[]{}, 120), "");

            // This step runs after the other facts are set because the seed concatenates the
            // appKey, operator, networkType and deviceId values. The seed joins a random UUID and
            // System.nanoTime() with those values and fixed separators; nameUUIDFromBytes hashes
            // its bytes into a version 3 UUID, so the string is always 36 characters whatever the
            // seed length. A null operator adds the text "null" to the seed.
            if (TextUtils.isEmpty(uuidValue)) {
                uuidValue = UUID.nameUUIDFromBytes((UUID.randomUUID() + ""
                        + StringDecoder.decode(new byte[]{}, 35)
                        + System.nanoTime() + StringDecryptor.decryptString(new byte[]{}, 136)
                        + appKey.value + StringDecoder.decode(new byte[]{}, 14)
                        + operator.value + StringDecryptor.decryptString(new byte[]{}, 13)
                        + networkType.value + StringDecryptor.decryptString(new byte[]{}, 84)
                        + deviceId.value).getBytes()).toString();

                if (HttpDnsLog.isDebug) {
                    HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 119) + uuidValue);
                }
                // apply() writes asynchronously, so the value set on uuid below is used at once
                // regardless of when the write finishes.
                sp.edit().putString(StringDecoder.decode(new byte[]{}, 69), uuidValue).apply();
            }

            // uuid always receives a value here, either the stored one or the freshly generated
            // one.
            uuid.setValue(uuidValue);
        }
    }

    @Override
    public String getUuid() {
        return DeviceInfo.getUuid(this.deviceInfo).value;
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(this.deviceInfo).value;
    }

    /**
     * These getters return values fixed at construction; getDeviceId returns the app version code
     * held by the deviceId entry.
     */
    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceId(this.deviceInfo).value;
    }

    @Override
    public String getAppKey() {
        return this.deviceInfo.appKey.value;
    }

    /**
     * Builds a new HashMap on each call from eight of the nine entries; uuid is not included.
     * Entries whose value is null or empty, such as carrier when no device name was found, are
     * skipped, so the map may hold fewer than eight pairs. The map is not shared, so callers may
     * change it freely.
     */
    @Override
    public Map<String, String> getBaseParams() {
        Map<String, String> baseParams = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        writer.putEntryToMap(baseParams, DeviceInfo.getOsVersion(this.deviceInfo));   //操作系统版本
        writer.putEntryToMap(baseParams, DeviceInfo.getDeviceId(this.deviceInfo));   //应用版本
        writer.putEntryToMap(baseParams, DeviceInfo.getChannel(this.deviceInfo));   //系统版本
        writer.putEntryToMap(baseParams, DeviceInfo.getCarrier(this.deviceInfo));   //手机品牌
        writer.putEntryToMap(baseParams, DeviceInfo.getNetworkType(this.deviceInfo));   //手机型号
        writer.putEntryToMap(baseParams, this.deviceInfo.appKey);   //应用名称
        writer.putEntryToMap(baseParams, DeviceInfo.getSdkVersion(this.deviceInfo));  //sdk版本
        writer.putEntryToMap(baseParams, DeviceInfo.getOperator(this.deviceInfo));  //地区
        return baseParams;
    }

    /**
     * Starts from a fresh base map and adds up to four pairs: a query-type pair, the data version
     * from config.getDataVersion(), the UUID and a platform pair. putToMap replaces any earlier
     * pair under the same key and skips the data version when Config returns null or empty.
     */
    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extParams = getBaseParams();
        ParamWriter writer = new ParamWriter();
        String queryType = StringDecryptor.decryptString(new byte[]{}, 215);
        String queryVal = StringDecoder.decode(new byte[]{}, 15);
        writer.putToMap(extParams, queryType, queryVal);
        String version = StringDecoder.decode(new byte[]{}, 9);
        String ver = config.getDataVersion();
        writer.putToMap(extParams, version, ver);
        String key = StringDecryptor.decryptString(new byte[]{}, 215);
        String uuidVal = getUuid();
        writer.putToMap(extParams, key, uuidVal);
        String platform = StringDecryptor.decryptString(new byte[]{}, 17);
        String android = StringDecryptor.decryptString(new byte[]{}, 248);
        writer.putToMap(extParams, platform, android);
        return extParams;
    }

    /**
     * Dispatches on config.getProvider(): 3 to buildHttpsParams, 4 to buildAccountParams, 2 to
     * buildSignedParams and 1 to buildDefaultParams. Any other provider value returns the empty
     * map created first, and so does provider 3 when buildHttpsParams throws, since that exception
     * is only logged. The result is never null.
     */
    @Override
    public Map<String, String> buildParams(HttpRequest request) {
        Map<String, String> signedParams = new HashMap<>();
        if (config.getProvider() == 3) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 35));
            }
            try {
                signedParams = buildHttpsParams(request);
            } catch (Exception e) {
                if (HttpDnsLog.isDebug) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 138), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 178), StringDecryptor.decryptString(new byte[]{}, 174));
            }
            signedParams = buildAccountParams(request);
        } else if (config.getProvider() == 2) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 45));
            }
            signedParams = buildSignedParams(request);
        } else if (config.getProvider() == 1) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 191));
            }
            signedParams = buildDefaultParams(request);
        }
        return signedParams;
    }

    /**
     * Adds one pair to an existing map through the same filter: a null map is ignored, and an
     * empty key or value adds nothing, so this cannot remove or blank an existing key.
     */
    @Override
    public void putParam(Map<String, String> params, String key, String value) {
        if (null == params) {
            return;
        }
        ParamWriter writer = new ParamWriter();
        writer.putEntryToMap(params, new ParamEntry(key, value));
    }

    /**
     * Adds the account id, the request host, an expiry time two hours ahead in epoch seconds and,
     * when a secret is configured, a lowercase signature.
     */
    private Map<String, String> buildAccountParams(HttpRequest request) {
        Map<String, String> accountParams = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        // 账号
        String id = StringDecoder.decode(new byte[]{}, 41);
        String accountId = config.getAccountId();
        writer.putEntryToMap(accountParams, new ParamEntry(id, accountId));
        // 域名
        String host = StringDecoder.decode(new byte[]{}, 14);
        String requestHost = request.getHost();
        writer.putEntryToMap(accountParams, new ParamEntry(host, requestHost));
        // 过期时长
        String dnsTimer = StringDecryptor.decryptString(new byte[]{}, 173);
        // TimeUnit converts 2 hours to 7200 seconds; with currentTimeMillis() at 1,000,000,000 the
        // expiry is 1,000,000 + 7200 = 1,007,200, the integer division dropping the milliseconds.
        long seconds = TimeUnit.HOURS.toSeconds(2);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + seconds);
        writer.putEntryToMap(accountParams, new ParamEntry(dnsTimer, timestamp));
        // 签名
        String secretVal = config.getSecret();
        // Without a secret the map goes back unsigned; the missing secret is logged only when
        // debug logging is on and is not reported to the caller.
        if (TextUtils.isEmpty(secretVal)) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 110));
            }
        } else {
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 173) + request.getHost());
            }
            // The signed text is host, a separator, the secret, a second separator and the same
            // timestamp string already put in the map, so the signed expiry and the sent expiry
            // always match.
            String beforeSign = request.getHost() + StringDecoder.decode(new byte[]{}, 104) + config.getSecret() + StringDecryptor.decryptString(new byte[]{}, 130) + timestamp;
            // Lowercasing makes the signature case-normalised whatever case HttpDnsUtils.digest
            // returns.
            String sign = HttpDnsUtils.digest(beforeSign).toLowerCase();
            String sn = StringDecoder.decode(new byte[]{}, 191);
            writer.putEntryToMap(accountParams, new ParamEntry(sn, sign));
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 227), StringDecryptor.decryptString(new byte[]{}, 16) + sign);
            }
        }
        return accountParams;
    }


    /**
     * Host and token are added only when config.isHttps() is true, and a null or empty token is
     * dropped by the writer; the two fixed pairs after the block are always added.
     */
    private Map<String, String> buildHttpsParams(HttpRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        if (config.isHttps()) {
            String host = StringDecryptor.decryptString(new byte[]{}, 185);
            String requestHost = request.getHost();
            writer.putEntryToMap(params, new ParamEntry(host, requestHost));
            String tokenKey = StringDecoder.decode(new byte[]{}, 27);
            String token = config.getToken();
            writer.putEntryToMap(params, new ParamEntry(tokenKey, token));
        }
        String dnsKey = StringDecryptor.decryptString(new byte[]{}, 30);
        String dnsValue = StringDecryptor.decryptString(new byte[]{}, 115);
        writer.putEntryToMap(params, new ParamEntry(dnsKey, dnsValue));
        String dnsVer = StringDecryptor.decryptString(new byte[]{}, 196);
        String dnsVerRst = StringDecryptor.decryptString(new byte[]{}, 50);
        writer.putEntryToMap(params, new ParamEntry(dnsVer, dnsVerRst));
        return params;
    }

    /**
     * Same shape as buildAccountParams without the account id: host, two-hour expiry and an
     * optional signature, each with its own key and separator strings.
     */
    private Map<String, String> buildSignedParams(HttpRequest request) {
        Map<String, String> signedParams = new HashMap<>();
        ParamWriter writer = new ParamWriter();
        // 域名
        String host = StringDecoder.decode(new byte[]{}, 3);
        String requestHost = request.getHost();
        writer.putEntryToMap(signedParams, new ParamEntry(host, requestHost));
        // 过期时长
        String dnsTimer = StringDecoder.decode(new byte[]{}, 28);
        long seconds = TimeUnit.HOURS.toSeconds(2);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + seconds);
        writer.putEntryToMap(signedParams, new ParamEntry(dnsTimer, timestamp));
        // 签名
        String secretVal = config.getSecret();
        if (TextUtils.isEmpty(secretVal)) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 159));
            }
        } else {
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 21) + request.getHost());
            }
            // Signed text is host + separator + secret + separator + timestamp, digested with
            // HttpDnsUtils.digest as in buildAccountParams.
            String beforeSign = request.getHost() + StringDecoder.decode(new byte[]{}, 50) + config.getSecret() + StringDecoder.decode(new byte[]{}, 72) + timestamp;
            String sign = HttpDnsUtils.digest(beforeSign).toLowerCase();
            String sn = StringDecoder.decode(new byte[]{}, 128);
            writer.putEntryToMap(signedParams, new ParamEntry(sn, sign));
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decryptString(new byte[]{}, 163) + sign);
            }
        }
        return signedParams;
    }

    /**
     * The pairs added depend on the request: query type 0 adds the account id, type 1 adds a fixed
     * pair, and any other type adds neither. Host, expiry and the optional signature follow, then
     * a retry pair when isRetry() is true, and last the appKey value.
     */
    private Map<String, String> buildDefaultParams(HttpRequest request) {
        Map<String, String> defaultParams = new HashMap<>();
        ParamWriter writer = new ParamWriter();

        // 账号
        if (request.getQueryType() == 0) {
            String id = StringDecoder.decode(new byte[]{}, 75);
            String accountId = config.getAccountId();
            writer.putEntryToMap(defaultParams, new ParamEntry(id, accountId));
        }
        if (request.getQueryType() == 1) {
            String conKey = StringDecryptor.decryptString(new byte[]{}, 106);
            String conValue = StringDecryptor.decryptString(new byte[]{}, 171);
            writer.putEntryToMap(defaultParams, new ParamEntry(conKey, conValue));
        }
        // 域名
        String host = StringDecryptor.decryptString(new byte[]{}, 228);
        String requestHost = request.getHost();
        writer.putEntryToMap(defaultParams, new ParamEntry(host, requestHost));
        // 过期时长
        String dnsTimer = StringDecryptor.decryptString(new byte[]{}, 87);
        long seconds = TimeUnit.HOURS.toSeconds(2);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + seconds);
        writer.putEntryToMap(defaultParams, new ParamEntry(dnsTimer, timestamp));
        // 签名
        String secretVal = config.getSecret();
        if (TextUtils.isEmpty(secretVal)) {
            if (HttpDnsLog.isDebug) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 171), StringDecryptor.decryptString(new byte[]{}, 150));
            }
        } else {
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 90) + request.getHost());
            }
            String beforeSign = request.getHost() + StringDecoder.decode(new byte[]{}, 55) + config.getSecret() + StringDecoder.decode(new byte[]{}, 153) + timestamp;
            // Unlike the other two signing builders this one uses HttpDnsUtils.digestSecond, so a
            // change to either digest affects only the providers that call it.
            String sign = HttpDnsUtils.digestSecond(beforeSign).toLowerCase();
            String sn = StringDecryptor.decryptString(new byte[]{}, 191);
            writer.putEntryToMap(defaultParams, new ParamEntry(sn, sign));
            if (HttpDnsLog.isVerbose) {
                HttpDnsLog.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 120) + sign);
            }
        }

        // The retry pair is added only for retried requests; a first attempt carries no such key
        // at all.
        if (request.isRetry()) {
            String key = StringDecryptor.decryptString(new byte[]{}, 216);
            String val = StringDecoder.decode(new byte[]{}, 33);
            writer.putEntryToMap(defaultParams, new ParamEntry(key, val));
        }
        // The appKey value is added last; when it is empty the writer skips the pair.
        String key = StringDecoder.decode(new byte[]{}, 63);
        String val = this.deviceInfo.appKey.value;
        writer.putEntryToMap(defaultParams, new ParamEntry(key, val));
        return defaultParams;
    }

    /**
     * Stateless helper whose put methods return this for chaining; the private constructor keeps
     * creation inside RequestParams, and each method here makes its own instance instead of
     * sharing one.
     */
    public static class ParamWriter {

        private ParamWriter() {

        }

        /**
         * A null map is a no-op; each entry goes through putEntryToJson, so entries with empty
         * values are skipped.
         */
        public ParamWriter putAllToJson(JSONObject json, Map<String, String> params) {
            if (null == params) {
                return this;
            }
            for (Map.Entry<String, String>entry : params.entrySet()) {
                putEntryToJson(json, entry);
            }
            return this;
        }

        public ParamWriter putEntryToJson(JSONObject json, Map.Entry<String, String> entry) {
            if (null == entry) {
                return this;
            }
            return putStringToJson(json, entry.getKey(), entry.getValue());
        }

        /**
         * Null or empty strings are skipped, whereas putIntToJson and putLongToJson always write,
         * zero included.
         */
        public ParamWriter putStringToJson(JSONObject json, String key, String val) {
            if (!TextUtils.isEmpty(val)) {
                return putObjectToJson(json, key, val);
            }
            return this;
        }

        public ParamWriter putIntToJson(JSONObject json, String key, int val) {
            return putObjectToJson(json, key, val);
        }

        public ParamWriter putLongToJson(JSONObject json, String key, long val) {
            return putObjectToJson(json, key, val);
        }

        public ParamWriter putJsonToJson(JSONObject json, String key, JSONObject val) {
            return putObjectToJson(json, key, val);
        }

        /**
         * Empty keys and null values are ignored; a JSONException from put is logged in debug mode
         * and swallowed, so that pair is silently missing while the chain continues.
         */
        private ParamWriter putObjectToJson(JSONObject json, String key, Object val) {
            if (TextUtils.isEmpty(key) || null == val) {
                return this;
            }
            try {
                json.put(key, val);
            } catch (JSONException e) {
                if (HttpDnsLog.isDebug) {
                    HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 19), e);
                }
            }
            return this;
        }

        /**
         * An empty prefix stores the key unchanged.
         */
        public ParamWriter putToMap(Map<String, String> params, String key, String val) {
            return putWithPrefix(params, key, val, "");
        }

        public ParamWriter putEntryToMap(Map<String, String> params, Map.Entry<String, String> entry) {
            return putEntryWithPrefix(params, entry, "");
        }

        /**
         * A null source map is ignored; each source pair passes the same empty-key and empty-value
         * filter, so copying never carries blanks across.
         */
        public ParamWriter putAllToMap(Map<String, String> params, Map<String, String> allParams) {
            if (null == allParams) {
                return this;
            }
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                putToMap(params, entry.getKey(), entry.getValue());
            }

            return this;
        }

        public ParamWriter putEntryWithPrefix(Map<String, String> params, Map.Entry<String, String> entry, String prefix) {
            if (null == params || null == entry) {
                return this;
            }
            return putWithPrefix(params, entry.getKey(), entry.getValue(), prefix);
        }

        /**
         * Every map write in this class ends here: an empty key or value is skipped, otherwise the
         * pair is stored under prefix + key, so prefix "x_" with key "host" lands under "x_host".
         * Any existing value under that key is replaced.
         */
        public ParamWriter putWithPrefix(Map<String, String> params, String key, String val, String prefix) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                return this;
            }
            params.put(prefix + key, val);
            return this;
        }

        /**
         * Unlike the put methods this keeps every entry: null values are replaced by a fixed
         * string rather than dropped, and a null map returns null instead of an empty object. A
         * JSONException on one entry is logged and the remaining entries are still added.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (null == map) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                if (null == val) {
                    val = StringDecryptor.decryptString(new byte[]{}, 96);
                }
                try {
                    json.put(key, val);
                } catch (JSONException e) {
                    if (HttpDnsLog.isDebug) {
                        HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 19) + key, e);
                    }
                }
            }

            return json;
        }
    }
}
