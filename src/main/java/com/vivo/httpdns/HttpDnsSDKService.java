package com.vivo.httpdns;

import android.content.Context;

import app.settings.SettingsManager;

import com.vivo.httpdns.collector.SdkReflectCollector;
import com.vivo.httpdns.dispatch.DnsDispatcher;
import com.vivo.httpdns.dispatch.DnsService;

/** Static entry point of the HTTP-DNS client used by the ad SDK's HTTP calls. */
public class HttpDnsSDKService {
    /** Setting (manifest meta-data) naming the HTTP-DNS servers, "scheme://host:port", comma separated. */
    public static final String KEY_SERVERS = "httpdns.servers";

    private static final DnsService service = new DnsDispatcher();

    /**
     * Starts the client for {@code appId} (the package name if empty) with the servers the app's settings name;
     * its resolution traces go to the analytics collector.
     */
    public static boolean init(Context context, String appId) {
        ConfigOptions options = new ConfigOptions.Builder()
                .setAppId(appId)
                .setServerIps(SettingsManager.getShared().getValue(KEY_SERVERS))
                .build();
        boolean started = service.init(context, options);
        service.setCollector(appId, new SdkReflectCollector());
        return started;
    }

    /** Resolves {@code host} for the client registered under {@code appId}; an empty array when nothing resolves. */
    public static String[] getIpsByHostSync(String appId, String host) {
        return service.getIps(appId, host);
    }
}
