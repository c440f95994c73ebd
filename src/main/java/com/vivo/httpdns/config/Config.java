/*
 * Holds the server-issued HTTP-DNS settings as PrefField-annotated fields for the PreferenceConfig
 * base. Most lists are kept as JSON array strings and parsed by toList on every read. beginUpdate
 * clears the updated flag, and success sets it and calls apply, so shouldShiftServer reports true
 * from the start of a round until a config is applied. The default server list and the updated
 * flag carry no PrefField and live only in memory.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.PreferenceConfig;
import com.vivo.httpdns.util.HttpDnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The HTTP-DNS config the server hands out ({@code fallback.ConfigFetchTask}), kept in preferences;
 * account, secret and token are stored encrypted.
 */
@PreferenceConfig.PrefName("httpdns_config")
public class Config extends PreferenceConfig {
    /**
     * Each PrefField value is the key the field is stored under; only errorIpsStr has a key that
     * differs from its field name.
     */
    @PrefField("dataVersion")
    private String dataVersion = "";
    @PrefField("backDomains")
    private String backDomains = "";
    @PrefField("whiteList")
    private String whiteList = "";
    @PrefField("preParseDomains")
    private String preParseDomains = "";
    @PrefField("guaranteedDomainIps")
    private String guaranteedDomainIps = "";
    @PrefField("delayTime")
    private int delayTime;
    /**
     * Seconds: isExpired multiplies it by 1000 to compare it with milliseconds.
     */
    @PrefField("expireTime")
    private int expireTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cacheTime")
    private int cacheTime;
    /**
     * Only 1 makes isHttps true; any other value makes it false.
     */
    @PrefField("scheme")
    private int scheme;
    /**
     * Only 1 turns isForbiden on; 0 and every other value leave it off.
     */
    @PrefField("forbiden")
    private int forbiden;
    /**
     * A single string that HttpDnsUtils.split turns into the error IPs or patterns.
     */
    @PrefField("errorIps")
    private String errorIpsStr = "";
    @PrefField("monitorSwitch")
    private boolean monitorSwitch;
    @PrefField("preParseSwitch")
    private boolean preParseSwitch;
    @PrefField("ipGuaranteedEnable")
    private boolean ipGuaranteedEnable;
    @PrefField("allowHttpOnly")
    private boolean allowHttpOnly;
    @PrefField("sampleRatio")
    private String sampleRatio = "";
    @PrefField("httpServerIps")
    private String httpServerIps = "";
    @PrefField("httpsServerIps")
    private String httpsServerIps = "";
    /**
     * GROUP_ENCRYPT places these three fields in the group the base class stores encrypted.
     */
    @PrefField(value = "accountId", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    /**
     * Milliseconds, compared with System.currentTimeMillis in isExpired.
     */
    @PrefField("updateTime")
    private long updateTime;

    /**
     * Not annotated, so it is not stored; the setter turns null into an empty string.
     */
    private String defaultServerIps = "";
    /**
     * Not stored and false at construction, so shouldShiftServer is true until the first success.
     */
    private volatile boolean updated;

    public Config(Context context, String name) {
        super(context, name);
    }

    public String[] getErrorIpsOrRegexs() {
        return HttpDnsUtils.split(errorIpsStr);
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    /** The fixed IPs the config names for a host (entries of the list keyed by host). */
    public String getGuaranteedIps(String host) {
        // Each element that is a JSON object is checked for the host as a key, and the first
        // non-empty value wins. For [{"a":""},{"a":"ips"}], host a gets ips. Elements that are not
        // objects are skipped.
        for (Object item : toList(guaranteedDomainIps, false)) {
            if (item instanceof JSONObject) {
                String ips = ((JSONObject) item).optString(host);
                if (!TextUtils.isEmpty(ips)) {
                    return ips;
                }
            }
        }
        // No match, or no list at all, gives an empty string, never null.
        return "";
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public List<String> getWhiteList() {
        return toStrings(whiteList);
    }

    public List<String> getPreParseDomains() {
        return toStrings(preParseDomains);
    }

    /** The back-up config servers, comma separated. */
    public String getBackDomainList() {
        // For ["x","y"] this gives "x,y"; an empty or unparsable list gives an empty string.
        return TextUtils.join(",", toStrings(backDomains));
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    /** While a fetch has not brought a config, the next server is tried. */
    public boolean shouldShiftServer() {
        return !updated;
    }

    /** Starts a fetch round. */
    public void beginUpdate() {
        updated = false;
    }

    /** Whether the config is older than its expire time (and so fetched again). */
    public boolean isExpired() {
        // With expireTime 300 and updateTime ten minutes ago, 600000 > 300000, so the config is
        // expired. An updateTime left at 0 counts as expired unless expireTime exceeds the current
        // clock.
        return System.currentTimeMillis() - updateTime > expireTime * 1000L;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public String getDefaultServerIps() {
        return defaultServerIps;
    }

    public void setDefaultServerIps(String defaultServerIps) {
        // Null is stored as an empty string, so readers never see null here.
        this.defaultServerIps = defaultServerIps == null ? "" : defaultServerIps;
    }

    /**
     * Expects a JSON array string; anything else reads back as an empty list.
     */
    public void setBackDomains(String backDomains) {
        this.backDomains = backDomains;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public void setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
    }

    public void setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** A fetched config was applied: keep it. */
    public void success() {
        // Ends the round for shouldShiftServer, then hands the fields to the base class's apply.
        updated = true;
        apply();
    }

    /**
     * Parses a JSON array string into its elements: as strings when strings is true, as raw values
     * otherwise. Empty input returns the shared immutable empty list, so callers must not add to
     * the result.
     */
    private static List<Object> toList(String json, boolean strings) {
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        List<Object> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(strings ? array.optString(i) : array.opt(i));
            }
        } catch (Exception ignored) {
            // not a list: nothing configured
        }
        // On a parse error the list is still empty, because only the array constructor throws and
        // it runs before any add.
        return list;
    }

    private static List<String> toStrings(String json) {
        List<String> list = new ArrayList<>();
        for (Object item : toList(json, true)) {
            // The cast holds because toList is called with strings set to true.
            list.add((String) item);
        }
        return list;
    }
}
