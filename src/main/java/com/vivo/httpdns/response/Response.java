/*
 * Holds one resolution step's outcome, always made through Builder. When the builder has an answer
 * body and a Provider but no record, build() first makes a draft Response that the provider fills
 * while parsing. It times the parse and then builds the final Response around the parsed record.
 * The constructor writes state, flag and from-cache marks into the DnsRecord object itself, so
 * every holder of that record sees them.
 */
package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.parser.Provider;

/**
 * The result of one step of a resolution chain: a code (0/10/20/30 answers, others failures), the HTTP
 * status, the record found and a message. Building or sending it makes it the chain's latest result.
 */
public class Response {
    private final ChainTask.Chain<Response> chain;
    private final ChainTask<Response> task;
    private int code;
    private boolean success;
    private DnsRecord record;
    private int status;
    private String message;
    /**
     * Not taken from the builder: set only through setSyncCacheMode or copied from the parse draft
     * in build().
     */
    private String syncCacheMode;
    /**
     * Milliseconds spent parsing in build(); stays 0 when a record was given directly.
     */
    private long resolveTime;

    private Response(Builder builder) {
        this.chain = builder.chain;
        this.task = builder.task;
        this.code = builder.code;
        this.success = builder.success;
        this.record = builder.record;
        this.status = builder.status;
        this.message = builder.message;
        this.resolveTime = builder.resolveTime;
        // Without a record, the builder's state, flag and fromCache are dropped.
        if (record != null) {
            if (builder.state != 0) {
                record.updateState(builder.state);
            }
            if (builder.flag != 0) {
                record.updateState(builder.flag);
            }
            if (builder.fromCache) {
                record.setFromCache(true);
            }
        }
    }

    public DnsRecord getRecord() {
        return record;
    }

    public DnsRecord getDnsRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return status;
    }

    public long getResolveTime() {
        return resolveTime;
    }

    public boolean isSuccess() {
        // A full record counts as success only with a code of zero or more. For example, code -1
        // with two addresses is false unless the builder set success.
        return success || (record != null && !record.isEmpty() && code >= 0);
    }

    /** The first address of the record, if any. */
    public String getIp() {
        // Null when there is no record, no address array, or an empty one.
        return record != null && record.getIps() != null && record.getIps().length > 0 ? record.getIps()[0] : null;
    }

    /** The canonical name of the answer; HTTP-DNS answers carry none. */
    public String getCname() {
        return null;
    }

    public String getSyncCacheMode() {
        return syncCacheMode;
    }

    public void setSyncCacheMode(String syncCacheMode) {
        this.syncCacheMode = syncCacheMode;
    }

    /**
     * Does nothing when there is no record; returns this so calls can be chained.
     */
    public Response setFromCache(boolean fromCache) {
        if (record != null) {
            record.setFromCache(fromCache);
        }
        return this;
    }

    /** Marks the record with the step that found it (2 system DNS, 4 HTTP-DNS): its state and reuse flag. */
    public Response addFlag(int flag) {
        if (record != null) {
            record.updateState(flag);
        }
        return this;
    }

    public Response setCode(int code) {
        this.code = code;
        return this;
    }

    public Response setStatus(int status) {
        this.status = status;
        return this;
    }

    public Response setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Makes this the chain's latest result. */
    public Response send() {
        // With no chain, the response is only returned and nothing records it.
        if (chain != null) {
            chain.setResponse(this);
        }
        return this;
    }

    public static class Builder {
        private final ChainTask.Chain<Response> chain;
        private final ChainTask<Response> task;
        private int code;
        private boolean success;
        private DnsRecord record;
        private int state;
        private int flag;
        private boolean fromCache;
        private int status;
        private String message;
        private String body;
        private Provider provider;
        private long resolveTime;

        public Builder(ChainTask.Chain<Response> chain, ChainTask<Response> task) {
            this.chain = chain;
            this.task = task;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setRecord(DnsRecord record) {
            this.record = record;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder addFlag(int flag) {
            // Flags are ORed, so addFlag(2) then addFlag(4) leaves 6, which the constructor
            // applies as one updateState(6).
            this.flag |= flag;
            return this;
        }

        /** The answer text (an HTTP-DNS body or a system-resolved address) and the parser that reads it. */
        public Builder resolve(String body, Provider provider) {
            this.body = body;
            this.provider = provider;
            return this;
        }

        /** Parses the answer given to {@link #resolve}, then builds. */
        public Response execute() {
            return build();
        }

        public Response build() {
            // Parsing runs only when a provider was given and no record was set, so an explicit
            // record wins over the body. This path needs a non-null chain for its task.
            if (provider != null && record == null) {
                long start = System.currentTimeMillis();
                // The draft has no record, so the constructor applies no marks to it; it only
                // gives the provider somewhere to write during parse.
                Response draft = new Response(this);
                record = provider.parse(draft, chain.getTask().getRequest(), chain.getTask().getConfig(), body);
                // Includes the draft's construction as well as the parse.
                resolveTime = System.currentTimeMillis() - start;
                // Built again so the state, flag and fromCache marks land on the freshly parsed
                // record, if the provider returned one.
                Response response = new Response(this);
                // Only syncCacheMode passes from the draft; a code, status or message the provider
                // set on the draft does not reach this result.
                response.syncCacheMode = draft.syncCacheMode;
                return response.send();
            }
            return new Response(this).send();
        }
    }
}
