/*
 * Checks the task's DnsCache for the request's domain and builds a coded error response when the
 * entry is missing, empty or expired. Then, when the chain already carries a failure, it calls
 * chain.proceed() up to maxRetries times while request.canRetry() holds. For a non-empty record
 * from downstream, the request's excluded IPs are filtered against the record's IPs. Usable IPs go
 * back in the response, and the record is written to the cache unless it is blocked. Error codes
 * are negative: -42 empty cache, -41 expired, -5 no retries left on a fresh entry, -43 no prior
 * failure, -6 no usable IP, -7 nothing resolved.
 */
package com.vivo.httpdns.intercept.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * Dns 缓存拦截器
 */
public class DnsCacheInterceptor extends BaseInterceptor<Response> {
    private static final String TAG = null;

    // 重试次数，默认最多只重试2次
    private final int maxRetries;

    /**
     * Fixes the retry ceiling at 2; the loop below stops at whichever comes first, this count or
     * request.canRetry() turning false.
     */
    public DnsCacheInterceptor() {
        super(StringDecryptor.decryptString(new byte[]{}, 227));
        this.maxRetries = 2;
    }

    @Override
    public Response intercept(ChainTask.Chain<Response> chain) throws IOException {

        // 获取请求
        HttpRequest request = chain.getTask().getRequest();
        // 获取缓存
        DnsCache cache = chain.getTask().getTracker();
        // 从缓存中获取解析结果
        DnsRecord entry = cache.getEntry(request.getDomain());

        Response response = null;
        Config config = chain.getTask().getConfig();
        if (entry == null || entry.isEmpty()) {
            // 缓存为空，记录错误结果后继续
            String ERROR_EMPTY_CACHE = StringDecryptor.decryptString(new byte[]{}, 143);
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 57), ERROR_EMPTY_CACHE);
            }
            // Kept in response rather than returned, so the failure check and the retry loop below
            // still run.
            response = new Response.Builder(chain, this).setCode(-42).setMessage(ERROR_EMPTY_CACHE).build();
        } else {
            // 判断缓存是否过期
            boolean isExpired = entry.isExpired(config);
            if (!isExpired) {
                // 获取缓存中的复用标志
                int flag = entry.getFlags();
                // 设置复用标志
                request.setFlags(flag);
                boolean logEnabled = HttpDnsLog.internalLogEnabled;
                if (logEnabled) {
                    String TIPS_FLAG = StringDecryptor.decryptString(new byte[]{}, 80) + flag + StringDecryptor.decryptString(new byte[]{}, 226) + request.getUrl();
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 226), TIPS_FLAG);
                }
                // On a fresh entry, a request that has used up its retries ends here with -5 and
                // never reaches the retry loop.
                if (!request.canRetry()) {
                    // 请求不可再重试，直接返回错误结果
                    String ERROR_MAX_RETYR = StringDecoder.decodeString(new byte[]{}, 218);
                    if (logEnabled) {
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 114), ERROR_MAX_RETYR);
                    }
                    return new Response.Builder(chain, this).setCode(-5).setMessage(ERROR_MAX_RETYR).build();
                }
                response = null;
            } else {
                // 缓存已过期，记录错误结果后继续
                String CACHE_EXPIRED_TIPS = StringDecryptor.decryptString(new byte[]{}, 128);
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.warn(StringDecoder.decodeString(new byte[]{}, 178), CACHE_EXPIRED_TIPS);
                }
                response = new Response.Builder(chain, this).setCode(-41).setMessage(CACHE_EXPIRED_TIPS).build();
            }
        }

        // Only a chain that already records a failure goes on to the retries; without one the
        // method returns -43 and drops any -41 or -42 response built above.
        if (chain.getFailure() == null) {
            // 先确认上一步是否有异常
            String ERROR_LAST_NOT_ERROR = StringDecoder.decodeString(new byte[]{}, 51);
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 99), ERROR_LAST_NOT_ERROR);
            }
            return new Response.Builder(chain, this).setCode(-43).setMessage(ERROR_LAST_NOT_ERROR).build();
        }

        // 确认请求失败的原因
        if (HttpDnsLog.internalLogEnabled) {
            String FAILURE_TIPS = StringDecryptor.decryptString(new byte[]{}, 183) + chain.getFailure().getMessage() + StringDecoder.decodeString(new byte[]{}, 152);
            HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 20), FAILURE_TIPS);
        }

        // Used as the flag value for the new record when there was no cache entry at all.
        int defaultFlag = 0;
        int retryNum = 0;
        // Example: with maxRetries 2 and canRetry() staying true, proceed() runs at most twice; an
        // empty record on the first call loops again, and after the second the last response falls
        // through to the empty-result check.
        while (request.canRetry() && retryNum < maxRetries) {
            retryNum++;
            // 交给后续拦截器处理
            response = chain.proceed();

            DnsRecord record = response.getRecord();
            if (record != null && !record.isEmpty()) {
                String[] canUseIpPorts = record.getIps();
                // 从IP列表中去除 requestExcludedIps 的 IP
                String[] usedIpPorts = HttpDnsUtils.excludeList(canUseIpPorts, request.getExcludedIps());

                // 添加复用标志
                record.addFlag(entry != null ? entry.getFlags() : defaultFlag);

                // 非阻断
                if (usedIpPorts != null && usedIpPorts.length > 0) {
                    // 更新 IP 列表
                    record.setIps(HttpDnsUtils.excludeAll(canUseIpPorts, usedIpPorts));
                    // 非阻断，存原生数据
                    if (!record.isBlocked()) {
                        if (HttpDnsLog.internalLogEnabled) {
                            String UPDATE_CACHE_TIPS = StringDecryptor.decryptString(new byte[]{}, 97) + Arrays.toString(record.getIps());
                            HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 12), UPDATE_CACHE_TIPS);
                        }
                        // 存副本，下面改为可用 IP 时不改缓存
                        DnsRecord raw = DnsRecord.create(record.getHost(), record.getIps(), record.getTtl(), record.getTime());
                        raw.setState(record.getState());
                        raw.addFlag(record.getFlags() & 2);
                        raw.addFlag(record.getFlags() & 4);
                        cache.putEntry(request.getDomain(), raw);
                    }
                    // 存入可用的数据
                    record.setIps(usedIpPorts);
                    // Returns the downstream response itself, whose record now holds only the
                    // filtered IPs.
                    return response;
                }
                // 阻断，更新原生数据
                if (!record.isBlocked()) {
                    if (HttpDnsLog.internalLogEnabled) {
                        String UPDATE_CACHE_TIPS = StringDecryptor.decryptString(new byte[]{}, 109) + Arrays.toString(record.getIps());
                        HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 160), UPDATE_CACHE_TIPS);
                    }
                    // Here the record is cached as received, since no filtered IP list is swapped
                    // into it on this path.
                    cache.putEntry(request.getDomain(), record);
                }
                String ERROR_PU_ALL_BLOCK = StringDecoder.decodeString(new byte[]{}, 107);
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 199), ERROR_PU_ALL_BLOCK);
                }

                // Ends the loop at once with -6; no further retry is attempted when the filter
                // left no usable IP.
                return new Response.Builder(chain, this).setCode(-6).setMessage(ERROR_PU_ALL_BLOCK).build();
            }
        }

        // Reached when retries ran out or canRetry() was false from the start; a null response or
        // an empty record becomes -7.
        if (response == null || (response.getRecord() == null || response.getRecord().isEmpty())) {
            // 空结果
            String ERROR_EMPTY_RETURN_RESULT = StringDecoder.decodeString(new byte[]{}, 89);
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 132), ERROR_EMPTY_RETURN_RESULT);
            }
            response = new Response.Builder(chain, this).setCode(-7).setMessage(ERROR_EMPTY_RETURN_RESULT).build();
        }
        return response;
    }
}
