/*
 * Answers a DNS lookup from the task's cache when it can, and otherwise hands it to the rest of
 * the interceptor chain and caches the result. The request, the cache (taken from the task's
 * tracker) and the config all come from the chain's task. A cached record counts as a hit only if
 * it is non-empty, not expired under the config, and shares at least one bit of its state with the
 * request's type mask. On a miss it returns code -13 when no interceptor follows, or else returns
 * whatever chain.proceed() produces. IOException from proceed propagates to the caller.
 */
package com.vivo.httpdns.dns;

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

import java.io.IOException;
import java.util.Arrays;

public class CacheLookupInterceptor extends BaseInterceptor<Response> {
   private static final String TAG = null;

   @Override
   public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
      final HttpRequest request = chain.getTask().getRequest();
      final DnsCache cache = chain.getTask().getTracker();
      final DnsRecord cached = cache.getEntry(request.getCacheKey());
      Config config = chain.getTask().getConfig();
      String storeMessage;
      String message;
      if(cached != null && !cached.isEmpty()) {
         if(!cached.isExpired(config)) {
            // A bitwise AND, so any single shared bit is enough: state 0b011 with mask 0b010 gives
            // 0b010 and is a hit, while state 0b001 with mask 0b010 gives 0 and falls through to
            // the chain.
            if((cached.getState() & request.getTypeMask()) != 0) {
               message = StringDecoder.decodeString(new byte[]{}, 84) + request.getHost() + StringDecryptor.decryptString(new byte[]{}, 164) + Arrays.toString(cached.getIps());
               if(HttpDnsLog.internalLogEnabled) {
                  HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 80), message);
               }

               // A hit ends the chain here with code 10, and later interceptors are never called.
               return (new Response.Builder(chain, this)).setCode(10).setSuccess(true).setRecord(cached).setState(cached.getState()).setMessage(message).build();
            } else {
               message = StringDecryptor.decryptString(new byte[]{}, 94);
               (new Response.Builder(chain, this)).setRecord(cached).setCode(-14).setSuccess(false).setMessage(message).build();
            }
         } else {
            message = StringDecoder.decodeString(new byte[]{}, 149);
            (new Response.Builder(chain, this)).setRecord(cached).setCode(-11).setSuccess(false).setMessage(message).build();
         }
      } else {
         message = StringDecryptor.decryptString(new byte[]{}, 55);
         (new Response.Builder(chain, this)).setRecord(cached).setCode(-12).setMessage(message).build();
      }

      // The flag is read once, so every later log check in this call uses the same value.
      boolean logEnabled = HttpDnsLog.internalLogEnabled;
      if(logEnabled) {
         HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 199), message);
      }

      // A null next interceptor means this one is last, so nothing else can resolve the host.
      if(chain.next() == null) {
         message = StringDecoder.decodeString(new byte[]{}, 114);
         if(logEnabled) {
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 186), message);
         }

         return (new Response.Builder(chain, this)).setCode(-13).setMessage(message).build();
      } else {
         if(logEnabled) {
            message = StringDecryptor.decryptString(new byte[]{}, 98) + chain.next().getName() + StringDecoder.decodeString(new byte[]{}, 224);
            HttpDnsLog.warn(StringDecryptor.decryptString(new byte[]{}, 159), message);
         }

         Response response = chain.proceed();
         DnsRecord fresh = response.getRecord();
         // Only usable, cacheable results from later interceptors are stored
         if(fresh != null && !fresh.isEmpty() && !fresh.isBlocked()) {
            if(logEnabled) {
               storeMessage = StringDecryptor.decryptString(new byte[]{}, 123) + Arrays.toString(fresh.getIps());
               HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 121), storeMessage);
            }

            // Stored under the same key used for the lookup, so the next request with that key can
            // be answered from the cache.
            cache.putEntry(request.getCacheKey(), fresh);
         }

         // The chain's response is returned unchanged, whether or not it was cached.
         return response;
      }
   }

   public CacheLookupInterceptor() {
      super(StringDecryptor.decryptString(new byte[]{}, 186));
   }
}
