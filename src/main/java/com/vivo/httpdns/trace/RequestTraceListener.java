/*
 * Times the chain steps whose names are in eventNames and sends the results to a collector.
 * onStart pushes every started task onto taskStack; for a matching name it also builds an IpRecord
 * from the request and config, then pushes it onto spanStack and appends it to spans. onResult
 * copies response data into the span on top of spanStack. onFinish removes the task, pops the span
 * and computes its durations. When taskStack is empty and completeOnEmpty is set, every span so
 * far goes out as one HostRecord. spans is never cleared here, so each notification repeats the
 * earlier spans.
 */
package com.vivo.httpdns.trace;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.collector.HostRecord;
import com.vivo.httpdns.collector.IpRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.intercept.cache.DnsCacheInterceptor;
import com.vivo.httpdns.dns.ProviderInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.pipeline.ChainListener;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 网络链路请求事件上报
 * <p>
 * 创建这个类，然后添加到chain listener里面
 */
public class RequestTraceListener implements ChainListener<Response> {
    private static final String TAG = null;
    /**
     * Incremented on each matching start and decremented on each matching finish. A span gets the
     * pre-increment value as its first constructor argument and the post-increment value as its
     * priority; the first matching task gets 0 and priority 1, and one started inside it gets 1
     * and priority 2.
     */
    private int depth = 0;

    // 所有子任务的记录列表
    private final List<IpRecord> spans = new ArrayList<>();

    // 当前任务的事件栈
    private final Stack<IpRecord> spanStack = new Stack<>();

    // 当前任务链的任务流栈
    private final Stack<ChainTask<Response>> taskStack = new Stack<>();

    // 必须在所有任务都完成后才允许回调，默认true表示必须
    private boolean completeOnEmpty = true;

    /**
     * The span most recently popped in onFinish; its total time is subtracted from the next
     * finished span's resolve time.
     */
    private IpRecord lastSpan;

    private final BaseCollector collector;
    /**
     * Filled once in the constructor; only tasks whose getName() equals one of these entries
     * produce spans.
     */
    private final List<String> eventNames;

    public RequestTraceListener(BaseCollector collector) {
        this.collector = collector;
        eventNames = new ArrayList<>();
        eventNames.add(StringDecryptor.decryptString(new byte[]{}, 63));
        eventNames.add(StringDecryptor.decryptString(new byte[]{}, 168));
        eventNames.add(StringDecryptor.decryptString(new byte[]{}, 207));
        eventNames.add(StringDecryptor.decryptString(new byte[]{}, 15));
    }

    @Override
    public void onFinish(ChainTask.Chain<Response> chain, ChainTask<Response> task) {
        if (HttpDnsLog.reportEnabled) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 28) + task.getName();
            HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 224), msg);
        }
        // 拿到任务，和上面的做配对
        taskStack.remove(task);

        if (eventNames.contains(task.getName())) {
            // 任务出栈
            IpRecord span = spanStack.pop();
            if (span != null) {
                long now = System.currentTimeMillis();
                // 计算耗时
                span.setExpireTime(now - span.getTimestamp());
                long sp = lastSpan != null ? lastSpan.getExpireTime() : 0;
                span.setResolveTime(now - span.getTimestamp() - sp);

                if (HttpDnsLog.reportEnabled) {
                    String msg = StringDecoder.decode(new byte[]{}, 91) + task.getName() + StringDecryptor.decryptString(new byte[]{}, 54) + span.getResolveTime();
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 243), msg);
                }
            }

            // 确定上一次的尝试
            lastSpan = span;
            depth--;
        }

        // Sends only once every started task, matching or not, has finished.
        if (taskStack.isEmpty() && completeOnEmpty) {
            notifyListener();
        }
    }

    @Override
    public void onStart(ChainTask.Chain<Response> chain, ChainTask<Response> task) {
        if (HttpDnsLog.reportEnabled) {
            String msg = StringDecoder.decode(new byte[]{}, 197) + task.getName();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 185), msg);
        }
        taskStack.add(task);
        if (eventNames.contains(task.getName())) {
            // 创建一次尝试
            IpRecord span = new IpRecord(depth++, task.getName());
            HttpOptions options = (HttpOptions) chain.getTask().getRequest();
            Config o = chain.getTask().getConfig();
            span.setErrorCode(options.getRetryCount())
                    .setIp(task.getName())
                    .setProtocol(o.isHttps() ? StringDecoder.decode(new byte[]{}, 36) : StringDecryptor.decryptString(new byte[]{}, 39))
                    .setHostName(options.getEndpoint())
                    .setIsp(options.getIsp())
                    .setPriority(depth);
            // Fallback requests mark the span primary; dual-stack requests mark it stale.
            if (options.isFallback()) {
                span.setPrimary(true);
            }

            if (options.isDualStack()) {
                span.setStale(true);
                if (task instanceof DnsCacheInterceptor) {
                    completeOnEmpty = false;
                } else {
                    completeOnEmpty = true;
                }
            }

            // 尝试入栈
            spanStack.add(span);
            spans.add(span);
        }
    }

    @Override
    public void onResult(ChainTask.Chain<Response> chain, ChainTask<Response> task, Response response) {
        if (spanStack.isEmpty()) {
            HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 254));
            return;
        }

        IpRecord span = spanStack.peek();
        if (null != response && null != span) {
            span.setCname(response.getCname());
            span.setIp(response.getIp());

            // 来自ProviderInterceptor的结果
            if (task instanceof ProviderInterceptor) {
                span.setHasExtras(true);
                span.setResolveTime(response.getResolveTime());
            }

            DnsRecord record = response.getDnsRecord();
            // Without a DnsRecord, region and error code keep their earlier values and the log
            // shows an empty address list.
            String arr = "";
            if (null != record) {
                arr = Arrays.toString(record.getIps());
                span.setRegion(arr)
                        .setErrorCode(response.getErrorCode());
            }
            // Falls back to a fixed label when no task is passed.
            String name = null != task ? task.getName() : StringDecoder.decode(new byte[]{}, 81);
            if (HttpDnsLog.reportEnabled) {
                StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, 87));
                stringBuilder.append(name);
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 82));
                stringBuilder.append(response.getErrorCode());
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 25));
                stringBuilder.append(response.getIp());
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 41));
                stringBuilder.append(response.getResolveTime());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 6));
                stringBuilder.append(response.getCname());
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 30));
                stringBuilder.append(arr);
                String msg = stringBuilder.toString();
                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 66), msg);
            }
        }
    }

    /**
     * Passes the live spans list itself, not a copy; with a null collector nothing is sent.
     */
    private void notifyListener() {
        if (null != collector) {
            List<IpRecord> spanList = spans;
            HostRecord record = HostRecord.create(StringDecryptor.decryptString(new byte[]{}, 68), spanList);
            collector.dealEvent(record);
        }
    }
}
