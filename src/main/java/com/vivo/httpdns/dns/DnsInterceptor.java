/*
 * Runs the rest of the chain for a domain lookup. Whenever the result has no usable record, it
 * moves HttpOptions to its next provider and runs the chain again. The last response is returned
 * as it is, so callers can still get an invalid one once the providers run out. isValid decides
 * what counts as usable.
 */
package com.vivo.httpdns.dns;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;

import java.io.IOException;

public class DnsInterceptor extends BaseInterceptor<Response> {
    private static final String TAG = null;

    public DnsInterceptor() {
        super(StringDecryptor.decryptString(new byte[]{}, 79));
    }

    @Override
    public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
        String info;
        // The cast assumes the task's request is an HttpOptions. Any other request type fails here
        // with a ClassCastException.
        HttpOptions options = (HttpOptions) chain.getTask().getRequest();
        if(HttpDnsLog.internalLogEnabled){
            info = StringDecryptor.decryptString(new byte[]{}, 241)
                    + options.getDomain();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 226),
                     info);
        }

        Response response = chain.proceed();

        // try the next provider until a non-empty record is returned
        while(!isValid(response) && options.hasNextProvider()){
            options.nextProvider();
            if(HttpDnsLog.internalLogEnabled){
                info = StringDecryptor.decryptString(new byte[]{}, 67)
                + options.getDomain();
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 142),
                        info);
            }
            response = chain.proceed();
        }

        return response;
    }

    /**
     * A response is usable only when it is non-null and its record is both non-null and not empty
     * by DnsRecord.isEmpty(). A response whose record reports isEmpty() true counts as invalid,
     * the same as a missing record.
     */
    private boolean isValid(Response response){
            if(response == null){
               return  false;
            }else{
                DnsRecord record = response.getRecord();
                if(record== null){
                    return  false;
                }
                return  !record.isEmpty();
            }

    }
}
