/*
 * Resolves the request's domain with InetAddress.getByName and wraps the address in a Response
 * through a Provider that builds a one-IP record. Flag 2 gates the step: if flags are pending and
 * 2 is not among them, the step is skipped. An address that passes the error-IP check returns code
 * 20 at once. A rejected address (-21) or a failed lookup (-22) is logged, and the later steps'
 * result replaces it when the chain already holds a response.
 */
package com.vivo.httpdns.dns;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.parser.Provider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

public class SslInterceptor extends BaseInterceptor<Response> {
    private static final String TAG = null;

    public SslInterceptor(){
        super(StringDecoder.decode(new byte[]{}, 168));
    }
    @Override
    public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
        // Stays empty when the lookup throws, which sends control to the code -22 branch.
        String realS = "";
        Response newResponse;
        HttpRequest request = chain.getTask().getRequest();
        String domain = request.getDomain();
        String detail;
        if (request.hasPendingFlags()) {
            // this step is not requested: hand on to the next step or fail
            if (!request.hasFlag(2)) {
                // With an earlier response the chain moves on. Without one, this step ends the
                // chain with code -44.
                if (chain.getResponse() != null) {
                    if(HttpDnsLog.internalLogEnabled){
                        detail = StringDecryptor.decryptString(new byte[]{}, 223) + chain.getResponse().getMessage()
                                + StringDecryptor.decryptString(new byte[]{}, 245);
                        HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 48), detail);
                    }
                    return  chain.proceed();
                }
                detail = StringDecoder.decode(new byte[]{}, 184);
                if(HttpDnsLog.internalLogEnabled){
                    HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 7), detail);
                }
                return  new Response.Builder(chain, this)
                        .setCode(-44)
                        .setMessage(detail)
                        .build();
            }
            // Removing flag 2 marks this step as consumed before the lookup starts.
            request.removeFlag(2);
        }

        try {
            // getByName yields a single address even for hosts with several, so at most one IP
            // reaches the record. An IP literal comes back unchanged.
            InetAddress firstAddr = InetAddress.getByName(domain);
            realS = firstAddr != null ? firstAddr.getHostAddress() : "";
            detail = "";
        } catch (Exception e) {
            detail = e.toString();
            if(HttpDnsLog.internalLogEnabled){
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 204),
                        e.toString());
            }
        }
        if (!TextUtils.isEmpty(realS)) {
            Response.Builder builder = new Response.Builder(chain, this)
                    .resolve(realS, new Provider() {
                @Override
                public DnsRecord parse(Response response, HttpRequest request, Config config, String ip) {
                    String domain = request.getDomain();
                    return DnsRecord.create(domain, new String[]{ip});
                }
            });
            // The single address is checked against the configured error IPs or regexes. True
            // returns code 20 with flag 2 set; false gives code -21.
            if (HttpDnsUtils.isAllowed(realS, chain.getTask().getConfig().getErrorIpsOrRegexs())) {
                detail = StringDecoder.decode(new byte[]{}, 127)
                + realS;
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 179),
                            detail);
                }
                return builder.setCode(20)
                        .setFromCache(true)
                        .addFlag(2)
                        .setMessage(detail)
                        .build();
            }
            detail = StringDecryptor.decryptString(new byte[]{}, 34)
                + realS;
            newResponse = builder.setCode(-21)
                    .setMessage(detail).build();
        } else {
            // detail here carries the exception text captured in the catch.
            detail = StringDecoder.decode(new byte[]{}, 25) + detail;
            newResponse = new Response.Builder(chain, this)
                    .setCode(-22)
                    .setMessage(detail).build();
        }

        if(HttpDnsLog.internalLogEnabled){
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 48),detail);
        }

        // As in the skip path, a response from an earlier step wins: newResponse is built and
        // logged, but the later steps' result is returned.
        Response response = chain.getResponse();
        if (response != null) {
            if(HttpDnsLog.internalLogEnabled){
                    detail = StringDecryptor.decryptString(new byte[]{}, 243)
                    + chain.getResponse().getMessage()
                    + StringDecryptor.decryptString(new byte[]{}, 65);
                HttpDnsLog.warn(
                        StringDecryptor.decryptString(new byte[]{}, 216)
                ,
                detail);
            }

            return chain.proceed();
        }

        return  newResponse;
    }
}
