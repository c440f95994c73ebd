package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.util.ProcessUtils;

/** What requests, the cache and the config see of their HTTP-DNS client ({@link DnsRequestManager}). */
public interface DnsContext {
    ConfigManager getConfigManager();

    ProcessUtils getNetworkMonitor();

    void onTaskFinished(NamedTask task);

    DnsCache getCache();

    HttpClient getHttpClient();

    BaseCollector getCollector();

    void enqueue(NamedTask task);

    void onEvent(BaseRequest request);

    void prefetch(String host);
}
