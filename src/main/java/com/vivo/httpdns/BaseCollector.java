/*
 * Subclasses implement the context-only init and onEvent. The three-argument init ignores config
 * and params and forwards to it, and dealEvent turns each record into JSON for onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.HostRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

/** Receives the trace of each resolution (see {@code trace.RequestTraceListener}). */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void init(Context context, Config config, ParamProvider params) {
        init(context);
    }

    public void dealEvent(HostRecord record) {
        onEvent(record.toJson());
    }
}
