/*
 * Runs the rest of a config-fetching chain against the request's current server. It keeps retrying
 * on other servers while the returned config asks for a shift and request.shiftServer() succeeds.
 * An IOException on the first attempt, or any Exception on a retry, is logged and swallowed. In
 * those cases config keeps its last value, which starts as the task's own config.
 */
package com.vivo.httpdns.fallback;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;

import java.io.IOException;

public class ServerShiftInterceptor extends BaseInterceptor<Config> {
   private static final String TAG = null;

   @Override
   public Config intercept(ChainTask.Chain<Config> chain) {
      Config config = chain.getTask().getConfig();
      // The cast requires the task's request to be an HttpDnsRequest; any other type throws
      // ClassCastException here.
      HttpRequest request = (HttpDnsRequest)chain.getTask().getRequest();
      String message;
      if(HttpDnsLog.internalLogEnabled) {
         message = StringDecryptor.decryptString(new byte[]{}, 83) + request.getServer();
         HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 202), message);
      }

      try {
         config = chain.proceed();
      } catch (IOException e) {
         if(HttpDnsLog.internalLogEnabled) {
            message = StringDecryptor.decryptString(new byte[]{}, 174) + request.getRequestUrl();
            HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 234), message, e);
         }
      }

      // Retry on the next server as long as the config asks for it and one is left
      while(config.shouldShiftServer() && request.shiftServer()) {
         try {
            if (HttpDnsLog.internalLogEnabled) {
               String tag = StringDecoder.decodeString(new byte[]{}, 112);
               HttpDnsLog.info(tag, StringDecoder.decodeString(new byte[]{}, 175) + request.getServer());
            }
            // A failed attempt leaves config unchanged, so the loop condition is re-checked
            // against the previous config and the next shiftServer() call.
            config = chain.proceed();
         } catch (Exception e) {
            if(HttpDnsLog.internalLogEnabled) {
               message = StringDecoder.decodeString(new byte[]{}, 65) + request.getRequestUrl();
               HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 61), message, e);
            }
         }
      }

      // This can be the task's original config when every attempt threw.
      return config;
   }

   public ServerShiftInterceptor() {
      super(StringDecoder.decodeString(new byte[]{}, 247));
   }
}
