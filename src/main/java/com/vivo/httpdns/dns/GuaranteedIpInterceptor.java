/*
 * Resolves a host from a per-host IP list in the config before, or instead of, the rest of the
 * chain. A forbidden config returns code -2, and a disabled feature returns code -33; neither case
 * continues the chain. Otherwise the configured string is split, and each IP is kept only if
 * HttpDnsUtils.isAllowed passes it against the config's error IPs or regexes. If any IP survives,
 * it returns success code 30 with a new record holding those IPs and state 8. If no IP survives
 * (-31) or no list exists (-32), it passes to the next interceptor when one exists, and otherwise
 * returns that failure.
 */
package com.vivo.httpdns.dns;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpInterceptor extends BaseInterceptor<Response> {
   private static final String TAG = null;

   @Override
   public Response intercept(ChainTask.Chain<Response> chain) throws IOException {
      Config config = chain.getTask().getConfig();
      String host = chain.getTask().getRequest().getHost();
      String message;
      Response response;
      // This check comes first, so a forbidden config returns before the feature flag or the IP
      // list is read.
      if(config.isForbiden()) {
         response = (new Response.Builder(chain, this)).setCode(-2).setMessage(StringDecryptor.decryptString(new byte[]{}, 194)).build();
      } else if(!config.isIpGuaranteedEnable()) {
         message = StringDecoder.decodeString(new byte[]{}, 16);
         if(HttpDnsLog.internalLogEnabled) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 71), message);
         }

         response = (new Response.Builder(chain, this)).setCode(-33).setMessage(message).build();
      } else {
         String guaranteedIps = config.getGuaranteedIps(host);
         if(!TextUtils.isEmpty(guaranteedIps)) {
            String[] ips = guaranteedIps.split(StringDecryptor.decryptString(new byte[]{}, 38));
            // String.split drops trailing empty strings, so a value made only of separators yields
            // zero elements and reaches the -31 path.
            if(ips.length > 0) {
               List allowed = new ArrayList<>();
               for(String ip : ips) {
                  if(HttpDnsUtils.isAllowed(ip, config.getErrorIpsOrRegexs())) {
                     allowed.add(ip);
                  }
               }

               if(allowed.size() > 0) {
                  // The record keeps the IPs in their configured order, minus the ones that were
                  // filtered out.
                  DnsRecord record = DnsRecord.create(host, (String[])allowed.toArray(new String[allowed.size()]));
                  String successMessage = StringDecoder.decodeString(new byte[]{}, 249) + host + StringDecoder.decodeString(new byte[]{}, 214) + allowed;
                  if(HttpDnsLog.internalLogEnabled) {
                     HttpDnsLog.info(StringDecoder.decodeString(new byte[]{}, 184), successMessage);
                  }

                  return (new Response.Builder(chain, this)).setSuccess(true).setCode(30).setRecord(record).setState(8).setMessage(successMessage).build();
               }
            }

            // Reached when the split gave nothing, or when every IP failed the allow check.
            message = StringDecoder.decodeString(new byte[]{}, 179);
            response = (new Response.Builder(chain, this)).setCode(-31).setMessage(message).build();
         } else {
            message = StringDecoder.decodeString(new byte[]{}, 153);
            response = (new Response.Builder(chain, this)).setCode(-32).setMessage(message).build();
         }

         boolean logEnabled = HttpDnsLog.internalLogEnabled;
         if(logEnabled) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 36), message);
         }

         // Fall through to the next interceptor when there is one
         if(chain.next() != null) {
            if(logEnabled) {
               String nextMessage = StringDecryptor.decryptString(new byte[]{}, 134) + chain.next().getName() + StringDecryptor.decryptString(new byte[]{}, 159);
               HttpDnsLog.warn(StringDecoder.decodeString(new byte[]{}, 147), nextMessage);
            }

            // The chain's response replaces the -31 or -32 response, and an IOException from later
            // interceptors propagates.
            response = chain.proceed();
         }
      }

      return response;
   }

   public GuaranteedIpInterceptor() {
      super(StringDecoder.decodeString(new byte[]{}, 35));
   }
}
