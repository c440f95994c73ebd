/*
 * Retries the rest of the chain against other servers of the same request until it yields a
 * non-empty DNS record. HttpRequest.shiftServer() drives each retry, and the loop ends when it
 * returns false. The final response is returned whether it is valid or not. The request URL is
 * logged before each attempt when internal logging is on.
 */
package com.vivo.httpdns.dns;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;

import java.io.IOException;

public class FallbackInterceptor extends BaseInterceptor<Response> {
    private static final String TAG = null;

    public FallbackInterceptor() {
        super(StringDecoder.decode(new byte[]{},
                163));
    }

    @Override
    public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
        String info;
        // Only HttpRequest methods are used afterwards, but the cast to HttpOptions still throws
        // ClassCastException if the task holds another request type.
        HttpRequest request = (HttpOptions) chain.getTask().getRequest();
        if(HttpDnsLog.internalLogEnabled){
            info = StringDecoder.decode(new byte[]{}, 11)
                    + request.getUrl();
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 14),
                    info);
        }

        Response response = chain.proceed();
        // retry with the next fallback until a non-empty record is returned
        while(!isValid(response) && request.shiftServer()){
            if(HttpDnsLog.internalLogEnabled){
                info = StringDecoder.decode(new byte[]{}, 74)
                + request.getUrl();
                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{},
                                159),
                        info);
                    }
            response = chain.proceed();
        }

        return response;
    }

    /**
     * Same test as the loop needs: a null response, a null record or an empty record all count as
     * invalid and trigger another shift.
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
