/*
 * Fetches configuration over HTTP and merges it into the chain task's Config, returning that same
 * Config instance. The interceptor builds an HttpExecutor from the task's request, config, SSL
 * socket factory and hostname verifier, then runs it. A thrown HttpException, an error result, a
 * non-successful response or a body that is empty or fails to parse ends the call with the Config
 * left as it was. A parsed JSON body goes to ConfigApplier, invoked directly on the calling
 * thread, whose execute method checks a result code, reads the first entry of a data array and
 * writes its fields into the Config.
 */
package com.vivo.httpdns.fallback;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.NamedTask;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.CipherUtils;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchTask extends BaseInterceptor<Config> {
    private static final String TAG = null;

    public ConfigFetchTask() {
        // The decoded string is the name given to the base interceptor.
        super(StringDecryptor.decryptString(new byte[]{}, 162));
    }

    @Override
    public Config intercept(ChainTask.Chain chain) throws IOException {
        // The config, request and TLS settings all come from the same task, and a new executor is
        // built on every call, so nothing carries over from one fetch to the next.
        Config config = chain.getTask().getConfig();
        HttpRequest httpRequest = chain.getTask().getRequest();
        SSLSocketFactory sslSocketFactory = chain.getTask().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getTask().getHostnameVerifier();
        HttpExecutor httpClient = new HttpExecutor(httpRequest, config, sslSocketFactory, hostnameVerifier);
        HttpResult httpResponse;
        try {
            httpResponse = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLog.internalLogEnabled) {
                String log = StringDecryptor.decryptString(new byte[]{}, 78) + e;
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 106), log);
            }
            // A transport failure returns the existing config instead of failing the chain, so the
            // settings already held stay in effect.
            return config;
        }

        // The result can report an error through its own exception field without execute having
        // thrown, so this case is checked apart from the catch above.
        if (httpResponse.isError()) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpException exception = httpResponse.exception;
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 200),
                        StringDecoder.decode(new byte[]{}, 69), exception);
            }
            return config;
        }

        // A response whose code is not successful, for example 500, logs that code and keeps the
        // current config.
        if (!httpResponse.isSuccessful()) {
            if (HttpDnsLog.internalLogEnabled) {
                String log = StringDecoder.decode(new byte[]{}, 32) + httpResponse.code;
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 164), log);
            }
            return config;
        }

        if (HttpDnsLog.internalLogEnabled) {
            String log = StringDecryptor.decryptString(new byte[]{}, 223) + httpResponse.body;
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 75), log);
        }

        JSONObject configJson = null;
        // A null or empty body leaves configJson null, so the config is returned without being
        // touched.
        if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
            try {
                configJson = new JSONObject(httpResponse.body);
            } catch (JSONException e) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 8),
                            StringDecryptor.decryptString(new byte[]{}, 17), e);
                }
            }
        }

        if (configJson != null) {
            // The applier changes the config in place before it is returned below.
            new ConfigApplier(configJson, config).run();
        }

        return config;
    }

    /**
     * Holds the parsed response and the Config it writes into; execute copies server values field
     * by field and calls success() when the response is accepted.
     */
    public static class ConfigApplier extends NamedTask {
        private static final String KEY_ERROR_IPS = null;
        private static final String KEY_ACCOUNT_INFO = null;
        private static final String KEY_ACCOUNT_ID = null;
        private static final String KEY_SECRET = null;
        private static final String KEY_TOKEN = null;
        private static final String KEY_HTTP_SERVER_IPS = null;
        private static final String KEY_HTTPS_SERVER_IPS = null;
        /**
         * optInt returns 0 for a missing code, so a response with no code is accepted just like
         * one carrying 30000.
         */
        private static final int RESULT_NONE = 0;
        private static final int RESULT_SUCCESS = 30000;
        private static final int ENABLED_DEFAULT = 1;
        /**
         * Switch fields count as on only when equal to 1; a missing key reads as 0 and so turns
         * the switch off.
         */
        private static final int ENABLED = 1;
        private static final String KEY_CODE = null;
        private static final String KEY_DATA_VERSION = null;
        private static final String KEY_DATA = null;
        private static final String KEY_BACK_DOMAINS = null;
        private static final String KEY_WHITE_LIST = null;
        private static final String KEY_PRE_PARSE_DOMAINS = null;
        private static final String KEY_GUARANTEED_DOMAIN_IPS = null;
        private static final String KEY_DELAY_TIME = null;
        private static final String KEY_EXPIRE_TIME = null;
        private static final String KEY_PROVIDER = null;
        private static final String KEY_STRATEGY = null;
        private static final String KEY_CACHE_TIME = null;
        private static final String KEY_SCHEME = null;
        private static final String KEY_FORBIDEN = null;
        private static final String KEY_MONITOR_SWITCH = null;
        private static final String KEY_PRE_PARSE_SWITCH = null;
        private static final String KEY_IP_GUARANTEED_ENABLE = null;
        private static final String KEY_ALLOW_HTTP_ONLY = null;
        private static final String KEY_SAMPLE_RATIO = null;
        public final JSONObject json;
        public final Config config;

        public ConfigApplier(JSONObject json, Config config) {
            super(StringDecoder.decode(new byte[]{}, 242), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void execute() {
            JSONObject json = this.json;
            // A null or empty object returns at once without calling success().
            if (json != null && json.length() > 0) {
                int resultCode = this.json.optInt(StringDecoder.decode(new byte[]{}, 140));
                // Any other code, for example 40001, is logged and ends the run without success(),
                // so the config is not marked as updated.
                if (resultCode != RESULT_NONE && resultCode != RESULT_SUCCESS) {
                    if (HttpDnsLog.internalLogEnabled) {
                        String log = StringDecryptor.decryptString(new byte[]{}, 206) + resultCode;
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 108), log);
                    }
                    return;
                }

                String dataVersion = this.json.optString(StringDecoder.decode(new byte[]{}, 135));
                JSONArray ds = this.json.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 209));
                // A missing or empty data array still calls success(), even though no field has
                // changed.
                if (ds == null || ds.length() == 0) {
                    if (HttpDnsLog.internalLogEnabled) {
                        String log = StringDecoder.decode(new byte[]{}, 184) + resultCode;
                        HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 90), log);
                    }
                    this.config.success();
                    return;
                }

                // Only the first array element is read and any later ones are ignored;
                // optJSONObject gives null when that element is not an object.
                JSONObject config = ds.optJSONObject(0);
                if (config == null) {
                    if (HttpDnsLog.internalLogEnabled) {
                        String log = StringDecoder.decode(new byte[]{}, 194)
                                + resultCode;
                        HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 19), log);
                    }
                    this.config.success();
                    return;
                }

                JSONArray backDomains = config.optJSONArray(StringDecoder.decode(new byte[]{}, 84));
                // List fields are stored as their JSON array text, and an absent key keeps the
                // previous value.
                if (backDomains != null) {
                    this.config.setBackDomains(backDomains.toString());
                }

                JSONArray whitelist = config.optJSONArray(StringDecoder.decode(new byte[]{}, 1));
                if (whitelist != null) {
                    this.config.setWhiteList(whitelist.toString());
                }

                JSONArray preParseDomains = config.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 106));
                if (preParseDomains != null) {
                    this.config.setPreParseDomains(preParseDomains.toString());
                }

                JSONArray guaranteedDomainIps = config.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 238));
                if (guaranteedDomainIps != null) {
                    this.config.setGuaranteedDomainIps(guaranteedDomainIps.toString());
                }

                // A missing value reads as 0.
                int ttlGap = config.optInt(StringDecoder.decode(new byte[]{}, 166));
                boolean logEnabled = HttpDnsLog.internalLogEnabled;
                if (logEnabled) {
                    String log = StringDecryptor.decryptString(new byte[]{}, 211) + ttlGap;
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 9), log);
                }

                int expireTime = config.optInt(StringDecryptor.decryptString(new byte[]{}, 117));
                // random offset in [-ttlGap, ttlGap]
                int randomOffset = (int) ((ttlGap + ttlGap + 1) * Math.random() - ttlGap);
                // With ttlGap 60, (121 * random - 60) falls in [-60, 61), and truncation toward
                // zero leaves an offset from -60 to 60, so delayTime runs from 0 to 60; with
                // ttlGap 0 both come out as 0.
                int delayTime = Math.abs(randomOffset);
                if (logEnabled) {
                    String log = StringDecoder.decode(new byte[]{}, 199) + delayTime;
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 86), log);
                }

                // The offset is applied only when expireTime exceeds ttlGap: 300 with an offset of
                // -20 becomes 280, while 30 with ttlGap 60 stays 30.
                int adjustedExpireTime = expireTime > ttlGap ? expireTime + randomOffset : expireTime;
                // Missing numeric keys read as 0 and missing string keys as the empty string.
                int provider = config.optInt(StringDecryptor.decryptString(new byte[]{}, 72));
                int strategy = config.optInt(StringDecoder.decode(new byte[]{}, 254));
                int cacheTime = config.optInt(StringDecoder.decode(new byte[]{}, 248));
                int scheme = config.optInt(StringDecoder.decode(new byte[]{}, 206));
                int forbiden = config.optInt(StringDecryptor.decryptString(new byte[]{}, 200));
                boolean monitorSwitch = config.optInt(StringDecoder.decode(new byte[]{}, 187)) == ENABLED;
                boolean preParseSwitch = config.optInt(StringDecryptor.decryptString(new byte[]{}, 173)) == ENABLED;
                boolean ipGuaranteedEnable = config.optInt(StringDecoder.decode(new byte[]{}, 96)) == ENABLED;
                boolean allowHttpOnly = config.optInt(StringDecoder.decode(new byte[]{}, 186)) == ENABLED;
                String sampleRatio = config.optString(StringDecoder.decode(new byte[]{}, 182));
                String strIps = config.optString(StringDecryptor.decryptString(new byte[]{}, 156));
                // Unlike the list fields, these setters run whether or not their keys were
                // present, so an absent value overwrites the stored one with 0, false or an empty
                // string.
                this.config.setDataVersion(dataVersion).setDelayTime(delayTime).setExpireTime(adjustedExpireTime).setProvider(provider).setStrategy(strategy)
                        .setCacheTime(cacheTime).setScheme(scheme).setForbiden(forbiden).setErrorIpsStr(strIps)
                        .setMonitorSwitch(monitorSwitch).setPreParseSwitch(preParseSwitch).setIpGuaranteedEnable(ipGuaranteedEnable).setAllowHttpOnly(allowHttpOnly)
                        .setSampleRatio(sampleRatio);
                // When this object is absent, the server IPs and credentials keep their earlier
                // values.
                JSONObject key = config.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 176));
                if (key != null) {
                    String accountId = key.optString(StringDecoder.decode(new byte[]{}, 96));
                    String secret = key.optString(StringDecoder.decode(new byte[]{}, 165));
                    String token = key.optString(StringDecoder.decode(new byte[]{}, 48));
                    if (logEnabled) {
                        String log = StringDecryptor.decryptString(new byte[]{}, 159) + accountId
                                + StringDecoder.decode(new byte[]{}, 201) + secret
                                + StringDecoder.decode(new byte[]{}, 95) + token;
                        HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 67), log);
                    }

                    String httpServerIps = key.optString(StringDecryptor.decryptString(new byte[]{}, 219));
                    String httpsServerIps = key.optString(StringDecoder.decode(new byte[]{}, 148));
                    // The server IPs are set before any decryption, so they still change if a
                    // decryption below throws.
                    this.config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(httpServerIps)).setHttpsServerIps(HttpDnsUtils.trimOrEmpty(httpsServerIps));
                    // The arguments are evaluated in chain order, so if decrypting the secret
                    // throws, the account id is already set while the secret and token keep their
                    // old values.
                    try {
                        this.config.setAccountId(CipherUtils.decrypt(accountId,
                                StringDecryptor.decryptString(new byte[]{}, 52),
                                StringDecryptor.decryptString(new byte[]{}, 220)))
                                .setSecret(CipherUtils.decrypt(secret,
                                        StringDecoder.decode(new byte[]{}, 7),
                                        StringDecoder.decode(new byte[]{}, 168)))
                                .setToken(CipherUtils.decrypt(token,
                                        StringDecryptor.decryptString(new byte[]{}, 29),
                                        StringDecryptor.decryptString(new byte[]{}, 90)));
                    } catch (Exception e) {
                        // The failure is printed and execution goes on, so the update time and
                        // success() are still applied.
                        e.printStackTrace();
                    }
                }

                // The update time is set only on this full path, and success() follows once every
                // field has been written.
                this.config.setUpdateTime(System.currentTimeMillis());
                this.config.success();
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 54),
                            StringDecoder.decode(new byte[]{}, 242));
                }
            }
        }
    }
}
