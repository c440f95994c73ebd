/*
 * Performs one HTTP lookup through HttpExecutor and turns the result into a Response whose code
 * reports the outcome. The injected Provider parses a successful body into a record. Flag 4 on the
 * request gates the step: when flags are pending but 4 is not among them, the step is skipped. A
 * parsed result that passes the configured error-IP filter is sent and returned at once. Every
 * other outcome is logged and, if the chain already holds a response, replaced by whatever the
 * later steps return.
 */
package com.vivo.httpdns.dns;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.parser.Provider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ProviderInterceptor extends BaseInterceptor<Response> {
    private static final String TAG = null;
    /**
     * Parser handed to Response.Builder.resolve for a successful body. It is set once, in the
     * constructor.
     */
    private Provider provider;

    public ProviderInterceptor(Provider provider) {
        super(StringDecoder.decode(new byte[]{}, 50));
        this.provider = provider;
    }

    @Override
    public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
        HttpRequest request = chain.getTask().getRequest();
        Config config = chain.getTask().getConfig();
        SSLSocketFactory factory = chain.getTask().getSslSocketFactory();
        HostnameVerifier verifier = chain.getTask().getHostnameVerifier();
        HttpExecutor executor = new HttpExecutor(request, config, factory, verifier);
        String detailMsg;
        Response newResponse;

        // With no pending flags the step always runs. With pending flags it runs only when flag 4
        // is among them.
        if (request.hasPendingFlags()) {
            // this step is not requested: hand on to the next step or fail
            if (!request.hasFlag(4)) {
                // A response from an earlier step lets the chain continue. With none, this step
                // ends the chain with code -45.
                if (chain.getResponse() != null) {
                    if (HttpDnsLog.internalLogEnabled) {
                        detailMsg = StringDecoder.decode(new byte[]{}, 56) + chain.getResponse().getMessage()
                                + StringDecryptor.decryptString(new byte[]{}, 217);
                        HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 246), detailMsg);
                    }
                    return chain.proceed();
                }
                detailMsg = StringDecryptor.decryptString(new byte[]{}, 37);
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 18), detailMsg);
                }
                return new Response.Builder(chain, this)
                        .setCode(-45)
                        .setMessage(detailMsg)
                        .build();
            }
            // Flag 4 is cleared before the work starts, so later checks of this request no longer
            // see this step as pending.
            request.removeFlag(4);
        }

        // When the config forbids lookups, no request is sent and the result is code -2.
        if(config.isForbiden()){
            detailMsg =  StringDecoder.decode(new byte[]{}, 92);
            newResponse = new Response.Builder(chain, this)
                    .setCode(-2)
                    .setMessage(detailMsg).build();
        } else {
            try {
                HttpResult httpResult = executor.execute();
                // Code 1 marks an HTTP error and keeps the server status. For example, a failed
                // call with status 500 yields code 1 and status 500.
                if (httpResult.isError()) {
                    detailMsg = StringDecryptor.decryptString(new byte[]{}, 119)
                            + httpResult.detail;
                    newResponse = new Response.Builder(chain, this)
                            .setCode(1)
                            .setStatus(httpResult.code)
                            .setMessage(detailMsg).build();
                } else if (httpResult.hasAddress() && !TextUtils.isEmpty(httpResult.body)) {
                    Response response2 = new Response.Builder(chain, this)
                            .setStatus(httpResult.code)
                            .resolve(httpResult.body, this.provider)
                            .execute();
                    // filterRecordIps checks the parsed record against the configured error IPs or
                    // regexes. A true result counts as accepted, and the response is sent and
                    // returned with code 0 and flag 4.
                    if (HttpDnsUtils.filterRecordIps(response2.getRecord(), chain.getTask().getConfig().getErrorIpsOrRegexs())) {
                        String allowedMsg = StringDecoder.decode(new byte[]{}, 166)
                                + httpResult.body;
                        if (HttpDnsLog.internalLogEnabled) {
                            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 80), allowedMsg);
                        }
                        response2.setFromCache(true)
                                .addFlag(4)
                                .setCode(0)
                                .setStatus(httpResult.code)
                                .setMessage(allowedMsg)
                                .send();
                        return response2;
                    }
                    // A rejected record still goes out through send(), but with code 3, and then
                    // falls through to the shared tail.
                    detailMsg = StringDecryptor.decryptString(new byte[]{}, 246)
                            + httpResult.body;
                    response2.setCode(3)
                            .setStatus(httpResult.code)
                            .setMessage(detailMsg)
                            .send();
                    newResponse = response2;
                } else { // 执行服务请求返回ip为空或地址为空
                    int code = httpResult.code;
                    detailMsg = StringDecoder.decode(new byte[]{}, 246)
                            + code
                            + StringDecryptor.decryptString(new byte[]{}, 72)
                            + httpResult.body;
                    newResponse = new Response.Builder(chain, this)
                            .setCode(4)
                            .setStatus(code)
                            .setMessage(detailMsg).build();
                }
            } catch (HttpException e) {
                // An HttpException carries no HTTP status, so the status is set to -1 and the code
                // to 2.
                detailMsg = StringDecryptor.decryptString(new byte[]{}, 34)
                        + e;
                newResponse = new Response.Builder(chain, this)
                        .setCode(2)
                        .setStatus(-1)
                        .setMessage(detailMsg)
                        .build();
            }
        }

        if(HttpDnsLog.internalLogEnabled){
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 165), detailMsg);
        }

        // Every outcome that was not accepted reaches here. If an earlier step left a response,
        // newResponse is dropped and the later steps' result is returned instead.
        Response response = chain.getResponse();
        if (response != null) {
            if(HttpDnsLog.internalLogEnabled){
                detailMsg = StringDecryptor.decryptString(new byte[]{}, 188) + chain.getResponse().getMessage()
                        + StringDecoder.decode(new byte[]{}, 215);
                HttpDnsLog.warn(StringDecoder.decode(new byte[]{}, 204), detailMsg);
            }
            newResponse = chain.proceed();
        }

        return newResponse;
    }
}
