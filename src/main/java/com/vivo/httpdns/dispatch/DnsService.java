/*
 * Declares the HTTP-DNS service: one-time setup, then host resolution that is either synchronous
 * (a result or an IP array) or asynchronous (through a callback). Some variants take flags or
 * candidate IPs. Every method except `init` takes an app ID, so collectors, degradation filters,
 * options and the test API interface are set per app. `init` is the only method that receives the
 * Android context and the starting options.
 */
package com.vivo.httpdns.dispatch;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** The HTTP-DNS service behind {@link com.vivo.httpdns.HttpDnsSDKService}; {@link DnsDispatcher} implements it. */
public interface DnsService {
    /**
     * Returns a boolean, so callers can tell whether setup went through before they resolve
     * anything.
     */
    boolean init(Context context, ConfigOptions options);

    DnsResult resolveSync(String appId, String host);

    void setCollector(String appId, BaseCollector collector);

    String[] getIps(String appId, String host);

    void resolveAsync(String appId, String host, Callback callback);

    String[] resolveIps(String appId, String host, int flags);

    void resolveAsyncWithFlags(String appId, String host, int flags, Callback callback);

    void resolveAsyncDns(String appId, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithCandidates(String appId, String host, String[] candidates);

    void resolveAsyncWithCandidates(String appId, String host, String[] candidates, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appId, DegradationFilter filter);

    void updateOptions(String appId, ConfigOptions options);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
