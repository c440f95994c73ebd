/*
 * Keeps DNS records per host in a concurrent in-memory map backed by a disk store. The constructor
 * builds the store from the process suffix and sanitized process name, then queues a background
 * sync on a single-thread executor. The sync purges expired rows, loads the rest into the map, and
 * drops records whose IPs fail the configured filter from both memory and disk. putEntry updates
 * the map at once and queues the disk save on the same executor. Saves therefore run after the
 * initial sync and in call order, while getEntry reads only memory.
 */
package com.vivo.httpdns.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsContext;
import com.vivo.httpdns.dispatch.NamedTask;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageUtils;
import com.vivo.httpdns.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 缓存数据层，用来读取，保存列表数据
 */
public class DnsCache {

    private static final String TAG = null;
    /**
     * Host-keyed records served by getEntry, filled both by the background sync and by putEntry
     * from any thread, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, DnsRecord> entries = new ConcurrentHashMap<>();
    /**
     * After construction, the disk store is used only from tasks on executor, either directly in
     * syncCache or through getDiskStore.
     */
    private final DnsCacheHelper diskStore;
    private final boolean enabled = true;
    private ThreadPoolExecutor executor;

    public DnsCache(Context context, String sdkAppId, DnsContext dnsContext) {
        // The store is set up per process: the process suffix from the network monitor and the
        // sanitized process name are both handed to DnsCacheHelper with the context.
        ProcessUtils processUtils = dnsContext.getNetworkMonitor();
        String pn = PackageUtils.sanitizeProcessName(context, sdkAppId);
        diskStore = new DnsCacheHelper(context, processUtils.getProcessSuffix(), pn);

        startLoading(dnsContext.getConfigManager().getConfig());
    }

    private void syncCache(final Config config) {
        // Expired rows are purged on disk first, so loadAll returns only what survived expiry; the
        // purge count is only logged.
        int expirePending = diskStore.deleteExpired(config);
        if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 249) + expirePending);
        }

        List<DnsRecord> all = diskStore.loadAll();
        for (DnsRecord r : all) {
            // A record without a key cannot be indexed and stays out of the map, but it still goes
            // through the IP check below.
            if (r.getKey() != null) {
                entries.put(r.getKey(), r);
            }
        }

        List<DnsRecord> deleteList = new ArrayList<>();
        // 不合法的ip
        for (DnsRecord rec : all) {
            // Each loaded record is checked against the configured error IPs or patterns; all
            // failures are collected so memory and disk are cleaned in one pass and one batch
            // delete.
            boolean valid = HttpDnsUtils.filterRecordIps(rec, config.getErrorIpsOrRegexs());
            if (!valid) {
                deleteList.add(rec);
            }
        }

        if (deleteList.size() > 0) {
            for (DnsRecord r : deleteList) {
                if (r.getKey() != null) {
                    entries.remove(r.getKey());
                }
            }
            diskStore.deleteAll(deleteList);
        }

        if (HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 58) + entries.size());
        }
    }

    /**
     * Static bridge that lets the anonymous task run syncCache on the given instance.
     */
    public static void applyConfig(DnsCache cache, Config config) {
        cache.syncCache(config);
    }

    public static DnsCacheHelper getDiskStore(DnsCache cache) {
        return cache.diskStore;
    }

    private void startLoading(final Config config) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // One worker with an unbounded queue: the initial sync and every later save run one at a
        // time in submission order, so no save starts before the sync ends. The daemon thread does
        // not hold the process open.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecryptor.decryptString(new byte[]{}, 122));
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets the single worker exit after 60 idle seconds; the next queued task starts a new
        // one.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new NamedTask(StringDecoder.decode(new byte[]{}, 17), new Object[0]) {
            @Override
            public void execute() {
                applyConfig(DnsCache.this, config);
            }
        });
    }

    /**
     * Reads memory only, so a host that is on disk can still return null until the background sync
     * has loaded it; an empty or null host also gives null.
     */
    public DnsRecord getEntry(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return entries.get(host);
    }

    /**
     * 更新内存中的记录，沿用旧记录的查询时间，并在后台线程保存到 diskStore
     */
    public void putEntry(String host, final DnsRecord record) {
        if (host == null || record == null) {
            return;
        }

        // The new record goes in first and then takes the replaced record's query time, so a
        // refresh keeps the earlier query timestamp; with no previous record its own time stands.
        DnsRecord old = entries.put(host, record);
        if (null != old) {
            record.setQueryTime(old.getQueryTime());
        }
        // The save is queued on the single worker, so the caller never waits for disk and saves
        // reach the store in call order.
        executor.execute(new NamedTask(StringDecryptor.decryptString(new byte[]{}, 134), new Object[0]) {
            @Override
            public void execute() {
                getDiskStore(DnsCache.this).saveRecord(record);
            }
        });
    }

}
