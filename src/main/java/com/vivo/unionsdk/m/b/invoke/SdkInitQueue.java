/*
 * Runs SDK calls on the UI thread once a client exists. Calls that arrive first wait as
 * MethodInvoker objects in a bounded queue. initSdk stores the client, posts the client's own
 * initialization, then starts draining. Each drain step posts a task that runs one queued call and
 * then calls dispatchNext again, so calls run in queue order, one per task. Init failures are
 * logged and reported as crashes instead of being thrown.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    /**
     * Capacity is 100; once full, offer returns false and enqueue does not check it, so the extra
     * call is not kept.
     */
    private ArrayBlockingQueue<MethodInvoker> pendingTasks = new ArrayBlockingQueue<>(100);
    /**
     * Null until initSdk runs; while it is null dispatchNext posts nothing, so enqueued calls just
     * wait.
     */
    private ISdkClient sdkClient;

    /**
     * The client is stored before either step, because both the posted init task and dispatchNext
     * read sdkClient.
     */
    public void initSdk(ISdkClient client, Context context, String appId, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        this.sdkClient = client;
        initSdkOnUiThread(context, appId, map, sdkInitCallback, initCallback);
        dispatchNext();
    }

    // runs queued calls one at a time on the UI thread once a client is set
    private void dispatchNext() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 94), StringDecoder.decodeString(new byte[]{}, 50));
        if (!this.pendingTasks.isEmpty() && this.sdkClient != null) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 113));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Checked again because enqueue and initSdk can each start a chain, so another
                    // task may already have taken the last entry.
                    if (!SdkInitQueue.this.pendingTasks.isEmpty()) {
                        SdkInitQueue.this.pendingTasks.poll().invoke(SdkInitQueue.this.sdkClient);
                    }
                    // The chain ends when a call sees an empty queue or a null client.
                    SdkInitQueue.this.dispatchNext();
                }
            });
        }
    }

    private void initSdkOnUiThread(final Context context, final String appId, final Map<String, String> map, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecryptor.decryptString(new byte[]{(byte) 102, (byte) 103, (byte) 53, (byte) 110, (byte) 73, (byte) 48, (byte) 111, (byte) 53, (byte) 83, (byte) 83, (byte) 104, (byte) 99, (byte) 80, (byte) 49, (byte) 99, (byte) 121, (byte) 81, (byte) 65, (byte) 61, (byte) 61, (byte) 10}, 63), StringDecoder.decodeString(new byte[]{}, 193));
                    SdkInitQueue.this.sdkClient.initSdk(context, appId, map, sdkInitCallback, initCallback);
                } catch (Throwable th) {
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 2), StringDecryptor.decryptString(new byte[]{}, 242));
                    SdkManager.getInstance().getProxyClient().onCrash(th);
                }
            }
        });
    }

    /**
     * May be called before initSdk; the call is only dispatched once a client has been set.
     */
    public void enqueue(MethodInvoker methodInvoker) {
        this.pendingTasks.offer(methodInvoker);
        dispatchNext();
    }
}
