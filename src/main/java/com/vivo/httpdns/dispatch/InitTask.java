/*
 * Performs the one-time setup of a DnsRequestManager on its executor and then marks it ready. It
 * loads the config first, builds the request params and HTTP client from it, initialises any
 * collector, registers a network monitor, creates the cache, starts the config manager, and
 * finally sets the ready state and logs app info.
 */
package com.vivo.httpdns.dispatch;

import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.util.PackageUtils;

public class InitTask extends NamedTask {

    public final DnsRequestManager manager;
    public final Context context;

    public InitTask(DnsRequestManager dnsRequestManager, String name, Object[] objArr, Context context) {
        super(name, objArr);
        this.manager = dnsRequestManager;
        this.context = context;
    }

    /**
     * The order matters: RequestParams, HttpClient and the collector all read the loaded config,
     * and HttpClient takes the params, so each must already exist. The ready state is set last so
     * requests arriving earlier are refused rather than meeting a null client or cache.
     */
    @Override
    public void execute() {
        DnsRequestManager.getConfigManagerOf(this.manager).load(DnsRequestManager.getContext(this.manager), DnsRequestManager.getAppId(this.manager));
        DnsRequestManager manager = this.manager;
        DnsRequestManager.setDnsStore(manager, new RequestParams(DnsRequestManager.getContext(manager), DnsRequestManager.getAppId(this.manager), DnsRequestManager.getConfigManagerOf(this.manager).getConfig()));
        DnsRequestManager manager2 = this.manager;
        DnsRequestManager.setHttpClient(manager2, new HttpClient(DnsRequestManager.getConfigManagerOf(manager2).getConfig(), DnsRequestManager.getDnsStore(this.manager)));
        // A manager built without a collector skips this, and setCollector can initialise one
        // later.
        if (DnsRequestManager.getCollectorOf(this.manager) != null) {
            DnsRequestManager.getCollectorOf(this.manager).init(DnsRequestManager.getContext(this.manager), DnsRequestManager.getConfigManagerOf(this.manager).getConfig(), DnsRequestManager.getDnsStore(this.manager));
        }
        new NetworkMonitor(DnsRequestManager.getContext(this.manager)).register(new InitCallback(this));
        DnsRequestManager manager3 = this.manager;
        DnsRequestManager.setCache(manager3, new DnsCache(DnsRequestManager.getContext(manager3), DnsRequestManager.getAppId(this.manager), this.manager));
        DnsRequestManager.getConfigManagerOf(this.manager).start();
        DnsRequestManager.setState(this.manager, DnsRequestManager.DnsState.STATE_READY);
        String message = StringDecryptor.decryptString(new byte[]{}, 89)
                + PackageUtils.getAppInfo(context, DnsRequestManager.getAppId(this.manager));
        HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 134), message);
    }
}
