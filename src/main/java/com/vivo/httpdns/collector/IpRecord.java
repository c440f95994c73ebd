/*
 * Describes one resolved address of a host, with its source, timing and ranking data, and renders
 * it as JSON or text for the host-level report. Values are filled in through chained setters that
 * return the same object, while the record type and creation timestamp are fixed at construction.
 * toJson writes a fixed core set of keys, adds protocol, isp and errorCode only when the extras
 * flag is on, and adds the primary and stale flags only when they are true. HostRecord reads
 * expire time, host name, record type and resolve time from these objects and embeds each toJson
 * result in its own array.
 */
package com.vivo.httpdns.collector;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class IpRecord {

    public static final String KEY_WEIGHT = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_ISP = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_PRIMARY = null;
    public static final String KEY_STALE = null;
    public static final String KEY_IP = null;
    public static final String KEY_AVAILABLE = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_HOST_NAME = null;
    public static final String KEY_RESOLVE_TIME = null;
    public static final String KEY_PRIORITY = null;
    public static final String KEY_REGION = null;
    public static final String KEY_CNAME = null;

    /**
     * Set when the object is built and never changed; unlike most fields it appears in neither
     * toJson nor toString.
     */
    private final long timestamp = System.currentTimeMillis();
    /**
     * Has no setter, so the type given to the constructor stays for the object's life; it is left
     * out of both toJson and toString.
     */
    private String recordType;
    private String ip;
    private String hostName;
    private String cname;
    private String protocol;
    private long resolveTime;
    /**
     * Not serialized here; HostRecord.create copies the first record's value into its queryTime.
     */
    private long expireTime;
    private int priority;
    private int weight;
    private String isp;
    private String region;
    private int errorCode;
    private boolean available;
    private boolean primary;
    private boolean fromCache;
    private boolean stale;
    /**
     * Decides whether toJson includes protocol, isp and errorCode; toString prints those three
     * either way.
     */
    private boolean hasExtras;

    /**
     * The priority given here can later be replaced through setPriority; every other field starts
     * at its default of null, 0 or false until set.
     */
    public IpRecord(int priority, String recordType) {
        this.recordType = recordType;
        this.priority = priority;
    }

    /**
     * Each setter returns this so a record can be filled in one chained expression, for example
     * new IpRecord(1, type).setIp(ip).setHostName(host).setAvailable(true).
     */
    public IpRecord setHostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public String getHostName() {
        return hostName;
    }

    public IpRecord setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    public boolean isAvailable() {
        return available;
    }

    public IpRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public IpRecord setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Overrides the priority passed to the constructor.
     */
    public IpRecord setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public IpRecord setIsp(String isp) {
        this.isp = isp;
        return this;
    }

    public String getIsp() {
        return isp;
    }

    public IpRecord setRegion(String region) {
        this.region = region;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public IpRecord setCname(String cname) {
        this.cname = cname;
        return this;
    }

    public IpRecord setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getCname() {
        return cname;
    }

    public IpRecord setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Used with expireTime by HostRecord's trace log, which reports expireTime minus this value.
     */
    public IpRecord setResolveTime(long resolveTime) {
        this.resolveTime = resolveTime;
        return this;
    }

    public long getResolveTime() {
        return resolveTime;
    }

    public String getRecordType() {
        return recordType;
    }

    public IpRecord setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public IpRecord setPrimary(boolean primary) {
        this.primary = primary;
        return this;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Written to JSON on every call, whether true or false, unlike primary and stale.
     */
    public IpRecord setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Only a true value reaches toJson; false leaves the key absent instead of writing false.
     */
    public IpRecord setStale(boolean stale) {
        this.stale = stale;
        return this;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Returns a new object on each call. A record with only ip, hostName and priority set still
     * gets weight and resolveTime as 0 and available and fromCache as false, while null strings
     * such as region and cname are dropped by org.json. If a put throws, the stack trace is
     * printed and the partly filled object is returned, so callers never receive null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 137), ip);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 122), available);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 155), fromCache);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 15), hostName);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 64), resolveTime);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 81), priority);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 101), region);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 36), cname);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 103), weight);

            if (hasExtras) {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 219), protocol);
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, 236), isp);
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, 143), errorCode);
            }

            // A false primary writes nothing, so an absent key stands for false.
            if (primary) {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 70), true);
            }

            if (stale) {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 174), true);
            }

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decryptString(new byte[]{}, 225)).append(ip).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 31)).append(available);
        builder.append(StringDecryptor.decryptString(new byte[]{}, 119)).append(fromCache);
        builder.append(StringDecoder.decodeString(new byte[]{}, 25)).append(hostName).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 20)).append(resolveTime);
        builder.append(StringDecryptor.decryptString(new byte[]{}, 57)).append(protocol).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 185)).append(cname).append('\'');
        builder.append(StringDecryptor.decryptString(new byte[]{}, 245)).append(priority);
        builder.append(StringDecryptor.decryptString(new byte[]{}, 188)).append(region).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 77)).append(isp).append('\'');
        builder.append(StringDecryptor.decryptString(new byte[]{}, 249)).append(errorCode);
        builder.append(StringDecoder.decodeString(new byte[]{}, 157)).append(weight);
        builder.append(StringDecoder.decodeString(new byte[]{}, 58)).append(primary);
        builder.append(StringDecryptor.decryptString(new byte[]{}, 58)).append(stale);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit in a setter chain and has to
     * be called separately before toJson.
     */
    public void setHasExtras(boolean hasExtras) {
        this.hasExtras = hasExtras;
    }
}
