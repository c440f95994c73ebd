/*
 * Routes DNS calls to one DnsRequestManager per app id, so callers in one process can each keep
 * their own configuration. init builds a manager under the id from the options, or the package
 * name when none is given, and stores it only if its own init succeeds. Every other method finds a
 * manager through getManager and forwards its arguments unchanged. Unknown ids fall back to a
 * shared default manager.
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
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsDispatcher implements DnsService {
    private static final String TAG = null;
    private Context context;
    /**
     * Used whenever no registered manager matches; it is never put into the map, so init cannot
     * replace it.
     */
    private final DnsRequestManager defaultManager = new DnsRequestManager();
    private final Map<String, DnsRequestManager> managers = new ConcurrentHashMap<>();

    public DnsDispatcher() {
    }

    @Override
    public boolean init(Context context, ConfigOptions options) {
        // The context is stored before the duplicate check, so even an init that returns false
        // makes later calls route by id instead of going straight to the default manager.
        this.context = context;
        String appId;
        if (options != null && !TextUtils.isEmpty(options.getAppId())) {
            appId = options.getAppId();
        } else {
            // With null options or an empty app id, the package name becomes the key, the same key
            // getManager uses for an empty id.
            appId = context.getPackageName();
        }

        // A second init for an id is refused and the id is logged; the existing manager keeps its
        // options, which only updateOptions can change.
        if (this.managers.containsKey(appId)) {
            String message = StringDecryptor.decryptString(new byte[]{}, 168) + appId;
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 214), message);
            return false;
        } else {
            DnsRequestManager manager = new DnsRequestManager();
            boolean initialized = manager.init(context, options);
            // A manager whose init fails is dropped, so a later init with the same id can try
            // again.
            if (initialized) {
                this.managers.put(appId, manager);
            }

            return initialized;
        }
    }

    @Override
    public DnsResult resolveSync(String appId, String host) {
        DnsRequestManager manager = this.getManager(appId);
        DnsResult result = manager.resolveSync(host);
        return result;
    }

    /**
     * Looks up the manager registered for the given id (the package name if empty),
     * falling back to the default manager when none is found or init was never called.
     */
    private DnsRequestManager getManager(String appId) {
        // A null context means init has never run, so there is no package name to look up.
        if (this.context == null) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 181), StringDecryptor.decryptString(new byte[]{}, 3));
            return this.defaultManager;
        } else {
            DnsRequestManager manager = null;
            // TextUtils.isEmpty covers both null and an empty id, which are taken to mean the
            // caller's own package.
            if (TextUtils.isEmpty(appId)) {
                manager = this.managers.get(this.context.getPackageName());
            } else if (this.managers.containsKey(appId)) {
                manager = this.managers.get(appId);
            }

            // Unknown ids end up here, as does an empty id when the package itself was never
            // initialized.
            if (manager == null) {
                manager = this.defaultManager;
                String message = StringDecryptor.decryptString(new byte[]{}, 41) + appId;
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 103), message);
            }

            return manager;
        }
    }

    @Override
    public void setCollector(String appId, BaseCollector collector) {
        DnsRequestManager manager = this.getManager(appId);
        manager.setCollector(collector);
    }

    @Override
    public String[] getIps(String appId, String host) {
        DnsRequestManager manager = this.getManager(appId);
        return manager.getIps(host);
    }

    @Override
    public void resolveAsync(String appId, String host, Callback callback) {
        DnsRequestManager manager = this.getManager(appId);
        manager.resolveAsync(host, callback);
    }

    @Override
    public String[] resolveIps(String appId, String host, int flags) {
        DnsRequestManager manager = this.getManager(appId);
        return manager.resolveIps(host, flags);
    }

    @Override
    public void resolveAsyncWithFlags(String appId, String host, int flags, Callback callback) {
        DnsRequestManager manager = this.getManager(appId);
        manager.resolveAsyncWithFlags(host, flags, callback);
    }

    @Override
    public void resolveAsyncDns(String appId, String host, DnsCallback<DnsResult> callback) {
        DnsRequestManager manager = this.getManager(appId);
        manager.resolveAsyncDns(host, callback);
    }

    @Override
    public DnsResult resolveWithCandidates(String appId, String host, String[] candidates) {
        DnsRequestManager manager = this.getManager(appId);
        return manager.resolveWithCandidates(host, candidates);
    }

    @Override
    public void resolveAsyncWithCandidates(String appId, String host, String[] candidates, DnsCallback<DnsResult> callback) {
        DnsRequestManager manager = this.getManager(appId);
        manager.resolveAsyncWithCandidates(host, candidates, callback);
    }

    @Override
    public void setDegradationFilter(String appId, DegradationFilter filter) {
        DnsRequestManager manager = this.getManager(appId);
        manager.setDegradationFilter(filter);
    }

    @Override
    public void updateOptions(String appId, ConfigOptions options) {
        DnsRequestManager manager = this.getManager(appId);
        manager.updateOptions(options);
    }

    @Override
    public void setApiInterface(String appId, ApiInterface apiInterface) {
        DnsRequestManager manager = this.getManager(appId);
        manager.setApiInterface(apiInterface);
    }
}
