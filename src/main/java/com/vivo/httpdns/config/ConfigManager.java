/*
 * Holds the current client config and keeps it fresh from the config servers. `load` reads the
 * saved config from preferences and adds the app's default server IPs, and it has to run before
 * `start` or `refresh`, because `fetch` uses that config directly. `start` always fetches, while
 * `refresh` fetches only once the loaded config has expired. A fetch runs a two-step chain (server
 * shifting, then the fetch itself). When it succeeds, each pre-parse domain is prefetched.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.chain.ChainCallback;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.dispatch.DnsContext;
import com.vivo.httpdns.dispatch.DnsRequestManager;
import com.vivo.httpdns.fallback.ConfigFetchTask;
import com.vivo.httpdns.fallback.ServerShiftInterceptor;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.pipeline.ChainExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a client's config from preferences and fetches it from the config servers (at start and
 * whenever it has expired), then resolves the hosts it asks to pre-parse.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private final DnsContext context;
    /**
     * Written by `load`, read from other threads, hence volatile; null until `load` runs, which
     * `isLoaded` reports.
     */
    private volatile Config config;
    /**
     * True while a fetch is in flight; set inside the synchronized `fetch` and cleared by either
     * callback, so only one fetch runs at a time.
     */
    private volatile boolean fetching;

    public ConfigManager(DnsContext context) {
        this.context = context;
    }

    public Config getConfig() {
        return config;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void load(Context appContext, String appId) {
        Config loadedConfig = new Config(appContext, appId);
        loadedConfig.readAll();
        // Options are only available when the context is the concrete `DnsRequestManager`; for any
        // other context the server IPs from preferences stay as read.
        ConfigOptions options = context instanceof DnsRequestManager ? DnsRequestManager.getOptions((DnsRequestManager) context) : null;
        if (options != null) {
            loadedConfig.setDefaultServerIps(options.getServerIps());
        }
        // Published only after it is fully read, so readers never see a half-filled config.
        config = loadedConfig;
    }

    /** Fetches the config at start. */
    public void start() {
        fetch();
    }

    /** Fetches the config again once it has expired. */
    public void refresh() {
        if (config != null && config.isExpired()) {
            fetch();
        }
    }

    private synchronized void fetch() {
        HttpClient client = context.getHttpClient();
        // A second call while a fetch is running, or before an HTTP client exists, returns at once
        // without touching `fetching`.
        if (fetching || client == null) {
            return;
        }
        fetching = true;
        // Called before the request is built, which reads the back-up domains and default servers
        // from this same config.
        config.beginUpdate();
        HttpDnsRequest request = new HttpDnsRequest(config, client.getParamProvider());
        new ConfigRequest(context, request, config, client).enqueue(new ChainCallback<Config>() {
            @Override
            public void succeed(Config result) {
                fetching = false;
                // Prefetching is skipped when the answer asks to move to another server, so hosts
                // are resolved only against a settled config.
                if (!result.shouldShiftServer() && result.isPreParseSwitch()) {
                    for (String host : result.getPreParseDomains()) {
                        context.prefetch(host);
                    }
                }
            }

            @Override
            public void failed(int code, String message) {
                // The flag is cleared on failure as well; otherwise no later `start` or `refresh`
                // could fetch again.
                fetching = false;
                HttpDnsLog.warn(TAG, message);
            }
        });
    }

    /** The config fetch: a server-shifting step around the fetch itself. */
    private static final class ConfigRequest extends BaseRequest<Config> {
        ConfigRequest(DnsContext context, HttpDnsRequest request, Config config, HttpClient client) {
            super(context, request, config, client.getSslSocketFactory(), client.getHostnameVerifier(), null);
        }

        @Override
        public Config doRequest() throws IOException {
            // Order matters: the server-shift step comes first so it can wrap, and repeat, the
            // fetch that follows it.
            List<ChainTask<Config>> steps = new ArrayList<>();
            steps.add(new ServerShiftInterceptor());
            steps.add(new ConfigFetchTask());
            // Starts at index 0 with this request as the chain's context; the chain returns what
            // the last step produced.
            return new ChainExecutor<>(steps, 0, this).execute();
        }
    }
}
