/*
 * Resolves host names to IP addresses through an HTTP DNS client, with blocking calls that return
 * IP arrays or DnsResult objects and non-blocking calls that report through callbacks. Every
 * resolve method funnels into requestSync or requestAsync, which run the same gate: readiness
 * state, config refresh, host screening, whitelist degradation and flag rules, then a call built
 * by httpClient. init only moves the state to starting and hands setup to an InitTask on the
 * executor, so requests are refused until that task sets the state to ready. enqueue and
 * onTaskFinished form a bounded dispatcher whose waiting and running queues are guarded by this
 * object's lock.
 */
package com.vivo.httpdns.dispatch;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.chain.ChainCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.Request;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.RequestTraceListener;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkUtils;
import com.vivo.httpdns.util.ProcessUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DnsRequestManager implements DnsContext {

    /**
     * Set by init, either to the caller's options or to a default built with sensitive flag 0, and
     * replaced wholesale by updateOptions.
     */
    private ConfigOptions options;

    /**
     * Blocking lookup with flags 14 and no candidates; a null response and an empty record both
     * yield a zero-length array, so callers cannot tell a failure from a host with no records.
     */
    public String[] getIps(String host) {
        Response response = requestSync(host, 14, false, null);
        if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
            return response.getRecord().getIps();
        }
        return new String[0];
    }

    /**
     * Three outcomes: a non-empty record gives code 0; a response without usable records carries
     * that response's code and message; a null response (not ready, skipped host, non-whitelisted
     * host, I/O error) falls through to DnsResult.empty.
     */
    public DnsResult resolveSync(String host) {
        Response response = requestSync(host, 14, false, null);
        if (response != null) {
            DnsResult result;
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0).setMsg(StringDecryptor.decryptString(new byte[]{}, 163));
            } else {
                result = new DnsResult(host, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMessage());
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    /**
     * Lifecycle values for state: init moves idle to starting, and InitTask moves starting to
     * ready through setState.
     */
    public interface DnsState {
        int STATE_IDLE = 0;
        int STATE_STARTING = 1;
        int STATE_READY = 2;
    }

    private final ConfigManager configManager = new ConfigManager(this);
    private String appId;
    private DegradationFilter degradationFilter;
    private BaseCollector collector;
    private ParamProvider dnsStore;
    private Context appContext;
    private ProcessUtils networkMonitor;
    private DnsCache cache;
    private HttpClient httpClient;
    /**
     * Volatile because InitTask writes it on an executor thread while request methods read it on
     * caller threads.
     */
    private volatile int state = DnsState.STATE_IDLE;

    private ApiInterface apiInterface;
    private static final String placeholderTag = null;

    /**
     * Shared by the init task and by every NamedTask dispatched through enqueue.
     */
    private final ExecutorService executor = ExecutorFactory.newExecutor();
    /**
     * Holds tasks that arrived while runningQueue was full, in arrival order; both queues are
     * touched only inside the synchronized enqueue and onTaskFinished.
     */
    private final Deque<NamedTask> waitingQueue = new ArrayDeque<>();
    private final Deque<NamedTask> runningQueue = new ArrayDeque<>();
    /**
     * Upper bound on runningQueue's size; at 16, the seventeenth concurrent task waits.
     */
    private int maxConcurrent = 16;

    /**
     * Static accessors and setters let InitTask read and fill this manager's private fields from
     * its executor thread.
     */
    public static Context getContext(DnsRequestManager manager) {
        return manager.appContext;
    }

    public static String getAppId(DnsRequestManager manager) {
        return manager.appId;
    }

    public static ConfigManager getConfigManagerOf(DnsRequestManager manager) {
        return manager.configManager;
    }

    public static ParamProvider getDnsStore(DnsRequestManager manager) {
        return manager.dnsStore;
    }

    public static BaseCollector getCollectorOf(DnsRequestManager manager) {
        return manager.collector;
    }

    public static ConfigOptions getOptions(DnsRequestManager manager) {
        return manager.options;
    }

    /**
     * Returns the value it assigned, as do the other static setters below.
     */
    public static ParamProvider setDnsStore(DnsRequestManager manager, ParamProvider paramProvider) {
        manager.dnsStore = paramProvider;
        return paramProvider;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public ProcessUtils getNetworkMonitor() {
        return networkMonitor;
    }

    public static HttpClient setHttpClient(DnsRequestManager manager, HttpClient httpClient) {
        manager.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCache setCache(DnsRequestManager manager, DnsCache dnsCache) {
        manager.cache = dnsCache;
        return dnsCache;
    }

    public static int setState(DnsRequestManager manager, int state) {
        manager.state = state;
        return state;
    }

    // Moves waiting tasks to the running queue while below the concurrency limit.
    @Override
    public synchronized void onTaskFinished(NamedTask namedTask) {
        // Removing the finished task first frees its slot before the limit is checked.
        runningQueue.remove(namedTask);
        // Still at or above the limit after the removal, so nothing can be promoted yet.
        if (runningQueue.size() >= maxConcurrent) {
            return;
        }
        if (waitingQueue.isEmpty()) {
            return;
        }
        // Promotes tasks from the head in FIFO order. Example: 16 running, one finishes leaving
        // 15, the oldest waiting task is removed, added to runningQueue and executed, the size is
        // back at 16 and the loop returns.
        Iterator<NamedTask> it = waitingQueue.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            NamedTask next = it.next();
            it.remove();
            runningQueue.add(next);
            executor.execute(next);
            if (runningQueue.size() >= maxConcurrent) {
                return;
            }
        }
    }

    /**
     * Same as getIps except the caller picks the flags, which go through the same checks in
     * requestSync; a value of exactly 4 takes the HTTP-only path.
     */
    public String[] resolveIps(String host, int flags) {
        Response response = requestSync(host, flags, false, null);
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                return response.getRecord().getIps();
            }
        }
        return new String[0];
    }

    /**
     * Passes the candidate array into the request and sets its use-candidates mark; result mapping
     * matches resolveSync.
     */
    public DnsResult resolveWithCandidates(String host, String[] candidates) {
        Response response = requestSync(host, 14, true, candidates);
        if (response != null) {
            DnsResult result;
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0).setMsg(StringDecryptor.decryptString(new byte[]{}, 97));
            } else {
                result = new DnsResult(host, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMessage());
            }
            return result;
        }
        return DnsResult.empty(host);
    }

    /**
     * Returns null for every refusal, so the public wrappers cannot tell a refusal from a network
     * failure. The steps run in a fixed order: state, test hook, config refresh, host screening,
     * request creation, whitelist, HTTP-only rule, flag masking, then a blocking call.
     */
    private Response requestSync(String host, int flags, boolean isUseCandidates, String[] candidates) {
        // Before InitTask finishes, httpClient and the config may not exist yet, so requests stop
        // here.
        if (state != DnsState.STATE_READY) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 162), StringDecoder.decodeString(new byte[]{}, 206) + host + StringDecryptor.decryptString(new byte[]{}, 130));
            }
            return null;
        }

        Config config = configManager.getConfig();
        // apiInterface is only ever stored while internal logging is on (see setApiInterface), so
        // in other cases this is skipped.
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }
        // Refreshes only a config that has already loaded.
        if (configManager.isLoaded()) {
            configManager.refresh();
        }
        // A null callback means shouldSkipHost only logs; the refusal reaches the caller as a null
        // response.
        if (shouldSkipHost(host, null)) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 228) + host + StringDecoder.decodeString(new byte[]{}, 13));
            }
            return null;
        }

        // The cast assumes newRequest returns an HttpRequest; any other Request type would throw
        // ClassCastException here.
        HttpRequest request = (HttpRequest) httpClient.newRequest(host);
        if (isUseCandidates) {
            request.setUseCandidates(true);
            request.setCandidates(candidates);
        }
        // Hosts outside the whitelist are still sent but marked degraded, and only if flag bit 2
        // is set. Example: flags 14 (binary 1110) has that bit and continues; flags 4 (0100) lacks
        // it and returns null.
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 212), StringDecryptor.decryptString(new byte[]{}, 29) + host + StringDecryptor.decryptString(new byte[]{}, 53));
            }
            request.setDegraded(true);
            if ((flags & 2) == 0) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 51));
                }
                return null;
            }
        }
        // Exact equality, so only flags of 4 alone take this branch; 6 or 12 do not, even though
        // they include bit 4.
        if (flags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 186));
                }
                return null;
            }
            request.setHttpOnly(true);
            // The extra parameter is added only for provider value 1.
            if (config.getProvider() == 1) {
                request.addParam(StringDecryptor.decryptString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 191));
            }
        }
        // The 0xe mask keeps bits 2, 4 and 8 and clears bit 1, e.g. 15 becomes 14 and 5 becomes 4.
        request.setFlags(flags & 0xe);

        try {
            // Blocks the calling thread until the call chain finishes; an IOException is turned
            // into a null response below.
            Response response = httpClient.newCall(this, request, new RequestTraceListener(collector)).execute();

            // The logging separates a missing record, an empty record and a success, but the
            // response is returned unchanged in all three cases.
            if (HttpDnsLog.internalLogEnabled) {
                if (response == null || response.getRecord() == null) {
                    HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 80),
                            StringDecryptor.decryptString(new byte[]{}, 187) + host + StringDecryptor.decryptString(new byte[]{}, 48));
                } else if (response.getRecord().isEmpty()) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 200),
                            StringDecoder.decodeString(new byte[]{}, 161) + host + StringDecryptor.decryptString(new byte[]{}, 141));
                } else {
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 60),
                            StringDecoder.decodeString(new byte[]{}, 87) + host + StringDecoder.decodeString(new byte[]{}, 119));
                }
            }
            return response;
        } catch (IOException e) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 131),
                        StringDecoder.decodeString(new byte[]{}, 73) + host + StringDecoder.decodeString(new byte[]{}, 191) + e.toString());
            }
            return null;
        }
    }

    /**
     * Callback codes: 6 when no response arrives at all, 5 when a response has no usable records,
     * otherwise the IP array.
     */
    public void resolveAsync(final String host, final Callback callback) {
        requestAsync(host, 14, false, null, callback, new ResultHandler<Response>() {
            @Override
            public void handle(Response result) {
                if (result == null) {
                    callback.failed(6, StringDecryptor.decryptString(new byte[]{}, 199) + host);
                } else if (result.getRecord() != null && !result.getRecord().isEmpty()) {
                    String[] ips = result.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecoder.decodeString(new byte[]{}, 76) + host);
                }
            }
        });
    }

    /**
     * Same mapping as resolveAsync, but with caller-chosen flags passed through the requestAsync
     * checks.
     */
    public void resolveAsyncWithFlags(final String host, int flags, final Callback callback) {
        requestAsync(host, flags, false, null, callback, new ResultHandler<Response>() {
            @Override
            public void handle(Response response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decodeString(new byte[]{}, 180) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    String[] ips = response.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, StringDecryptor.decryptString(new byte[]{}, 209) + host);
                }
            }
        });
    }

    /**
     * Unlike resolveAsync, a response without records passes its own code and message to the
     * callback instead of a fixed code 5.
     */
    public void resolveAsyncDns(final String host, final DnsCallback<DnsResult> callback) {
        requestAsync(host, 14, false, null, callback, new ResultHandler<Response>() {
            @Override
            public void handle(Response response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decodeString(new byte[]{}, 104) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(response.getRecord());
                    result.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 188));
                    callback.succeed(result);
                } else {
                    callback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Adds the candidate array to the request; the result mapping matches resolveAsyncDns.
     */
    public void resolveAsyncWithCandidates(final String host, String[] candidates, final DnsCallback<DnsResult> callback) {
        requestAsync(host, 14, true, candidates, callback, new ResultHandler<Response>() {
            @Override
            public void handle(Response response) {
                if (response == null) {
                    callback.failed(6, StringDecoder.decodeString(new byte[]{}, 120) + host);
                } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(response.getRecord());
                    result.setCode(0).setMsg(StringDecoder.decodeString(new byte[]{}, 34));
                    callback.succeed(result);
                } else {
                    callback.failed(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Mirrors requestSync's checks, but reports each refusal through the callback rather than
     * returning null: code 0 when not ready, 3 or 4 from shouldSkipHost, and 7 for whitelist or
     * HTTP-only refusals. A null callback aborts silently with no request sent.
     */
    private void requestAsync(final String host, int flags, boolean isUseCandidates, String[] candidates, final Callback callback, final ResultHandler<Response> handler) {
        if (callback == null) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 59) + host + StringDecoder.decodeString(new byte[]{}, 235));
            }
            return;
        } else if (state != DnsState.STATE_READY) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 68) + host + StringDecoder.decodeString(new byte[]{}, 128));
            }
            // Code 0 marks the not-ready refusal here, distinct from the 6 used for failed calls.
            callback.failed(0, StringDecryptor.decryptString(new byte[]{}, 29) + host);
            return;
        } else {
            Config config = this.configManager.getConfig();
            if (this.apiInterface != null) {
                this.apiInterface.doRequestIpsByHostAsync(config);
            }
            // Unlike requestSync, this path logs when the config has not loaded yet.
            if (this.configManager.isLoaded()) {
                this.configManager.refresh();
            } else if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 240));
            }
            // The callback is handed in, so shouldSkipHost has already reported the failure and
            // this branch only returns.
            if (shouldSkipHost(host, callback)) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 82) + host + StringDecoder.decodeString(new byte[]{}, 99));
                    return;
                }
                return;
            }
            HttpRequest request = (HttpRequest) this.httpClient.newRequest(host);
            if (isUseCandidates) {
                request.setUseCandidates(true);
                request.setCandidates(candidates);
            }
            if (!isInWhiteList(host, config)) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 140), StringDecryptor.decryptString(new byte[]{}, 194) + host + StringDecryptor.decryptString(new byte[]{}, 247));
                }
                request.setDegraded(true);
                // Same bit-2 rule as requestSync; without it a non-whitelisted host fails with
                // code 7.
                if ((flags & 2) == 0) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 20), StringDecryptor.decryptString(new byte[]{}, 81));
                    }
                    callback.failed(7, StringDecryptor.decryptString(new byte[]{}, 148));
                    return;
                }
            }
            if (flags == 4) {
                if (!config.isAllowHttpOnly()) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 243));
                    }
                    callback.failed(7, StringDecryptor.decryptString(new byte[]{}, 91));
                    return;
                }
                request.setHttpOnly(true);
                if (config.getProvider() == 1) {
                    request.addParam(StringDecryptor.decryptString(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 240));
                }
            }
            request.setFlags(flags & 0xe);
            // The call chain runs off the calling thread; its success goes to the caller's
            // ResultHandler, which maps the response to callback codes.
            this.httpClient.newCall(this, request, new RequestTraceListener(this.collector)).enqueue(new ChainCallback<Response>() {
                @Override
                public void succeed(Response r) {
                    if (HttpDnsLog.internalLogEnabled) {
                        if (r == null) {
                            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 177) + host + StringDecoder.decodeString(new byte[]{}, 208));
                        } else if (r.getRecord() == null || r.getRecord().isEmpty()) {
                            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 246) + host + StringDecoder.decodeString(new byte[]{}, 10));
                        } else {
                            HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 24) + host + StringDecoder.decodeString(new byte[]{}, 127));
                        }
                    }
                    // Each public wrapper supplies a handler, but the check keeps a null handler
                    // from throwing.
                    if (handler != null) {
                        handler.handle(r);
                    }
                }

                @Override
                public void failed(int code, String message) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 203) + host + StringDecoder.decodeString(new byte[]{}, 12) + code + StringDecryptor.decryptString(new byte[]{}, 117) + message);
                    }
                    // Every chain failure is reported as code 6; the chain's own code and message
                    // reach only the log.
                    callback.failed(6,
                            StringDecryptor.decryptString(new byte[]{}, 220) + host);
                }
            });
        }
    }

    /**
     * Returns true when any non-empty entry equals the host after trimming or matches it as a
     * regular expression. An empty list returns false, which makes every host degraded.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> preResolveHosts = config.getWhiteList();
        if (preResolveHosts.isEmpty()) {
            return false;
        }
        for (String pattern : preResolveHosts) {
            if (!TextUtils.isEmpty(pattern)) {
                String pattern2 = pattern;
                // Entries starting with this prefix get another prefix prepended before comparing,
                // turning them into a different regular expression.
                if (pattern.startsWith(StringDecryptor.decryptString(new byte[]{}, 99))) {
                    pattern2 = StringDecoder.decodeString(new byte[]{}, 229) + pattern;
                }
                // trim applies only to the equality test, and String.matches requires the whole
                // host to match; a pattern that is not a valid regular expression throws
                // PatternSyntaxException.
                if (pattern2.trim().equals(host) || host.matches(pattern2)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks in order: not a valid host name gives code 3, an IP literal gives code 3, and a
     * degradation filter that asks to degrade gives code 4. It returns true on the first hit and
     * calls the callback only when it is non-null.
     */
    private boolean shouldSkipHost(String host, Callback callback) {
        String desc;
        if (!HttpDnsUtils.isValidHost(host)) {
            String detailInfo;
            if (HttpDnsLog.internalLogEnabled) {
                detailInfo = StringDecryptor.decryptString(new byte[]{}, 151) + host;
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 119), detailInfo);
            }
            if (callback != null) {
                detailInfo = StringDecoder.decodeString(new byte[]{}, 102);
                callback.failed(3, detailInfo);
            }
            return true;
        } else if (HttpDnsUtils.isValidIp(host)) {
            String detailInfo;
            if (HttpDnsLog.internalLogEnabled) {
                detailInfo = StringDecryptor.decryptString(new byte[]{}, 44) + host;
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 252), detailInfo);
            }
            if (callback != null) {
                detailInfo = StringDecoder.decodeString(new byte[]{}, 113);
                callback.failed(3, detailInfo);
            }
            return true;
        } else {
            // A null filter (none set through setDegradationFilter) lets every valid host through.
            DegradationFilter filter = this.degradationFilter;
            if (filter != null && filter.shouldDegradeHttpDNS(host)) {
                String detail;
                if (HttpDnsLog.internalLogEnabled) {
                    desc = StringDecryptor.decryptString(new byte[]{}, 215) + host;
                    HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 192), desc);
                }
                if (callback != null) {
                    detail = StringDecoder.decodeString(new byte[]{}, 212);
                    callback.failed(4, detail);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public DnsCache getCache() {
        return cache;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * The collector is stored in every case, but it is only initialised once init has set
     * appContext; called before InitTask runs, dnsStore may still be null when passed in.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (appContext == null) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 7), StringDecoder.decodeString(new byte[]{}, 46));
            }
        } else if (collector == null) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 97), StringDecoder.decodeString(new byte[]{}, 48));
            }
        } else {
            collector.init(appContext, configManager.getConfig(), dnsStore);
        }
    }

    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * Starts the task at once if fewer than maxConcurrent are running, otherwise parks it until
     * onTaskFinished frees a slot.
     */
    @Override
    public synchronized void enqueue(NamedTask namedTask) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(namedTask);
            executor.execute(namedTask);
        } else {
            waitingQueue.add(namedTask);
        }
    }

    /**
     * Options and the collector are stored before the context check, so a null context still
     * replaces them but returns false and leaves the state idle for a later attempt.
     */
    public boolean init(Context context, ConfigOptions options) {
        if (options == null) {
            this.options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            collector = this.options.getCollector();
        } else {
            this.options = options;
            appId = options.getAppId();
            collector = options.getCollector();
        }
        if (context == null) {
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 129));
            return false;
        }
        // Prefers the application context so the stored reference does not tie the manager to a
        // short-lived component.
        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        // A repeat call while starting or ready returns true without rerunning setup, though
        // options, collector and appContext have already been overwritten above.
        if (state != DnsState.STATE_IDLE) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 232));
            }
            return true;
        }
        // Set before the task is submitted so a second init sees a non-idle state and skips setup.
        state = DnsState.STATE_STARTING;
        HttpDnsLog.init(appContext, false);
        networkMonitor = new ProcessUtils(appContext);
        // Submitted directly to the executor, so it bypasses enqueue and does not count against
        // maxConcurrent.
        executor.execute(new InitTask(this, StringDecoder.decodeString(new byte[]{}, 6), new Object[0], context));
        return true;
    }

    @Override
    public void onEvent(BaseRequest request) {
    }

    /**
     * Requires non-null options, since getNetworkName is called on them right away.
     */
    public void updateOptions(ConfigOptions options) {
        this.options = options;
        NetworkUtils.updateNetworkName(appContext, options.getNetworkName());
    }

    /**
     * The interface is kept only while internal logging is enabled and is otherwise dropped.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLog.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Blocking resolve on the calling thread whose result is only logged. It sets no flags or
     * candidates, and unlike requestSync it still sends non-whitelisted hosts, just marked
     * degraded.
     */
    @Override
    public void prefetch(String host) {
        if (state != DnsState.STATE_READY) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 147) + host + StringDecryptor.decryptString(new byte[]{}, 137));
            }
            return;
        }
        // An empty host is rejected here before shouldSkipHost is reached.
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 179));
            }
        } else if (shouldSkipHost(host, null)) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 177), StringDecryptor.decryptString(new byte[]{}, 106) + host);
            }
        } else {
            Request request = httpClient.newRequest(host);
            if (!isInWhiteList(host, configManager.getConfig())) {
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecoder.decodeString(new byte[]{},
                            197), StringDecryptor.decryptString(new byte[]{}, 154) + host + StringDecoder.decodeString(new byte[]{}, 61));
                }
                request.setDegraded(true);
            }

            try {
                Response r = httpClient.newCall(this, request, new RequestTraceListener(collector)).execute();
                if (r == null || r.getRecord() == null) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 193) + host);
                    }
                } else if (r.getRecord().isEmpty()) {
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decryptString(new byte[]{}, 35) + host);
                    }
                } else if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 56) + host);
                }
            } catch (IOException e) {
                // This error is logged even when internal logging is off, unlike the other
                // messages in this method.
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 252) + host + StringDecryptor.decryptString(new byte[]{}, 30) + e.toString());
            }
        }
    }

}
