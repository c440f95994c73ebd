package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.util.NetworkUtils;

import java.util.Map;

/**
 * A host lookup. Its providers are the server lists to use in turn: those the server config names
 * (HTTPS or HTTP ones by the config's scheme), then those the app's settings give.
 */
public class HttpOptions extends HttpRequest {
    private final ParamProvider paramProvider;
    private final String[] providers;
    private int providerIndex;

    public HttpOptions(String host, Config config, ParamProvider paramProvider) {
        super(host, config);
        this.paramProvider = paramProvider;
        this.providers = new String[]{config.isHttps() ? config.getHttpsServerIps() : config.getHttpServerIps(),
                config.getDefaultServerIps()};
        while (providerIndex < providers.length - 1 && isEmpty(providers[providerIndex])) {
            providerIndex++;
        }
        setServers(providers[providerIndex]);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    @Override
    protected Map<String, String> buildParams() {
        return paramProvider != null ? paramProvider.buildParams(this) : null;
    }

    public boolean hasNextProvider() {
        for (int i = providerIndex + 1; i < providers.length; i++) {
            if (!isEmpty(providers[i])) {
                return true;
            }
        }
        return false;
    }

    /** Moves to the next provider's servers, asking again for the steps first asked for. */
    public void nextProvider() {
        do {
            providerIndex++;
        } while (providerIndex < providers.length - 1 && isEmpty(providers[providerIndex]));
        setServers(providers[providerIndex]);
        setFlags(getTypeMask());
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** The server now asked. */
    public String getEndpoint() {
        return getServer();
    }

    public String getIsp() {
        return NetworkUtils.getOperatorName();
    }
}
