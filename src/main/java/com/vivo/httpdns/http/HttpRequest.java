/*
 * Holds the state that one HTTP-DNS or config request carries through its tries: an ordered list
 * of servers with a cursor, a bit set of steps still pending, a retry counter, and the query
 * parameters built at send time. `shiftServer` moves the cursor forward and re-arms the steps, and
 * `getRequestUrl` turns the current server plus all parameters into the URL. Subclasses provide
 * the servers, through `setServers`, and their own parameters.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.util.HttpDnsChecker;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to an HTTP-DNS server (a lookup, {@link HttpOptions}, or the config, {@link HttpDnsRequest}):
 * the servers to try in turn, the steps still asked for (flags: 2 system DNS, 4 HTTP-DNS, 8 guaranteed IPs)
 * and the query parameters.
 */
public abstract class HttpRequest implements Request {
    protected final String host;
    protected final Config config;
    protected final List<String> servers = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Index into `servers`; it moves only forward, except that `setServers` resets it to 0.
     */
    private int serverIndex;
    /**
     * The steps as first asked for; `flags` is the working copy that `removeFlag` clears bit by
     * bit and server shifts restore from this.
     */
    private int typeMask;
    private int flags;
    /**
     * With the default of 1, one `markSent` takes `retryCount` to 1 and `canRetry` turns false.
     */
    private int retryLimit = 1;
    protected int retryCount;
    private boolean degraded;
    private boolean httpOnly;
    private boolean useCandidates;
    private String[] candidates;
    private boolean responseReceived;

    protected HttpRequest(String host, Config config) {
        this.host = host;
        this.config = config;
    }

    /** The query parameters the server expects for this request. */
    protected abstract Map<String, String> buildParams();

    /**
     * Each argument is a comma-separated list. Blank entries are dropped and the rest are trimmed
     * and kept in order. For example, "a.com, ,b.com" and "c" give [a.com, b.com, c]. A null or
     * empty list is skipped.
     */
    protected void setServers(String... lists) {
        servers.clear();
        serverIndex = 0;
        for (String list : lists) {
            if (TextUtils.isEmpty(list)) {
                continue;
            }
            for (String server : list.split(",")) {
                if (!TextUtils.isEmpty(server.trim())) {
                    servers.add(server.trim());
                }
            }
        }
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return host;
    }

    public String getUrl() {
        return getRequestUrl();
    }

    public IpType getIpType() {
        return IpType.IPV4;
    }

    public int getQueryType() {
        return getIpType().ordinal();
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildCacheKey(host, getIpType());
    }

    public String getServer() {
        // Returns "" rather than throwing once the list is used up or empty.
        return serverIndex < servers.size() ? servers.get(serverIndex) : "";
    }

    /** Moves to the next server, asking again for the steps first asked for; false when none is left. */
    public boolean shiftServer() {
        if (!hasNextFallback()) {
            return false;
        }
        serverIndex++;
        // The new server is asked for every step that was first requested, even ones that earlier
        // servers already completed.
        flags = typeMask;
        return true;
    }

    public boolean hasNextFallback() {
        // True only when a server exists after the current one; with a single server it is always
        // false.
        return serverIndex + 1 < servers.size();
    }

    public String getRequestUrl() {
        String server = getServer();
        // A server that already carries a scheme is used as is. Otherwise HTTPS is used unless the
        // request is HTTP-only or the checker says not to.
        if (!server.contains("://")) {
            boolean https = !httpOnly && HttpDnsChecker.shouldUseHttps(this, config);
            server = (https ? "https://" : "http://") + server;
        }
        Uri.Builder builder = Uri.parse(server).buildUpon();
        // Built fresh on each call, so parameters added later are included in the next URL.
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public Map<String, String> getParams() {
        Map<String, String> all = new LinkedHashMap<>();
        Map<String, String> built = buildParams();
        if (built != null) {
            all.putAll(built);
        }
        // Parameters added with `addParam` go last and override built ones with the same key.
        all.putAll(params);
        return all;
    }

    public void addParam(String key, String value) {
        // An empty or null key is ignored; a null value is stored as given.
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
    }

    public void setFlags(int flags) {
        // Sets both the working flags and the mask, so a later shift re-arms exactly these bits.
        this.flags = flags;
        this.typeMask = flags;
    }

    public int getTypeMask() {
        return typeMask;
    }

    public boolean hasPendingFlags() {
        return flags != 0;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void removeFlag(int flag) {
        // Clears only the given bits; with flags 14 (2|4|8), `removeFlag(4)` leaves 10.
        flags &= ~flag;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public boolean canRetry() {
        // Compares the number of sends, not of failures, against the limit.
        return retryCount < retryLimit;
    }

    public boolean isRetry() {
        return retryCount > 0;
    }

    /** Counts a request sent to a server. */
    void markSent() {
        retryCount++;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    public boolean isResponseReceived() {
        return responseReceived;
    }

    @Override
    public void setDegraded(boolean degraded) {
        this.degraded = degraded;
    }

    /** A host off the white list: resolved by the forced-degrade chain. */
    public boolean isFallback() {
        return degraded;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public boolean isSecure() {
        return !httpOnly && config.isHttps();
    }

    public void setUseCandidates(boolean useCandidates) {
        this.useCandidates = useCandidates;
    }

    public void setCandidates(String[] candidates) {
        this.candidates = candidates;
    }

    /** A lookup with candidate IPs the caller already has: resolved again leaving those out. */
    public boolean isDualStack() {
        return useCandidates;
    }

    public String[] getExcludedIps() {
        // Returns an empty array, never null, when candidates are off or were not set.
        return useCandidates && candidates != null ? candidates : new String[0];
    }
}
