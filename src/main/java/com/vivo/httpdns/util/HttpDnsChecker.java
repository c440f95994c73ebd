/*
 * Decides, for an outgoing HttpRequest and the active Config, whether HTTPS must be used and
 * whether the headers carry the parameters a provider needs. Both checks act only on HttpOptions
 * requests and on one provider code each. Every other request or provider passes with true.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

public class HttpDnsChecker {
    private static final String TAG = null;

    /**
     * Only provider 3 defers to config.isHttps(). For example, a plain HttpRequest, or an
     * HttpOptions request with provider 1, yields true.
     */
    public static boolean shouldUseHttps(@NonNull HttpRequest request, @NonNull Config config) {
        if (!(request instanceof HttpOptions)) {
            return true;
        }

        if (config.getProvider() == 3) {
            return config.isHttps();
        } else {
            return true;
        }
    }

    /**
     * For provider 1, the header map must be non-null and contain all four decoded keys, and a
     * null map or any missing key yields false. Any other provider returns true without reading
     * the headers.
     */
    public static boolean hasRequiredParams(@NonNull HttpRequest request, Map<String, String> headers, @NonNull Config config) {
        if (!(request instanceof HttpOptions)) {
            return true;
        }

        if (config.getProvider() == 1) {
            return headers != null
                    && headers.containsKey(StringDecoder.decodeString(new byte[]{}, 226))
                    && headers.containsKey(StringDecoder.decodeString(new byte[]{}, 201))
                    && headers.containsKey(StringDecryptor.decryptString(new byte[]{}, 116))
                    && headers.containsKey(StringDecryptor.decryptString(new byte[]{}, 166));
        } else {
            return true;
        }
    }

}
