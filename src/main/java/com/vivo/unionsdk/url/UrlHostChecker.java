/*
 * Checks whether a URL's host falls under a fixed list of domains. Characters found in a static
 * map are replaced with fixed strings so java.net.URI can parse the URL. The host is given a fixed
 * prefix and then suffix-matched against each domain, and a domain without its own fixed prefix
 * gets one added first. isTrustedUrl applies this to two built-in domains after a prefix check,
 * and returns false on empty input or any exception.
 */
package com.vivo.unionsdk.url;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlHostChecker {
    /**
     * Filled once in the static block and only read afterwards, so every call shares the same
     * replacement table.
     */
    private static final HashMap<Character, String> charReplaceMap = new HashMap<>();

    static {
        HashMap<Character, String> hashMap = charReplaceMap;
        hashMap.put('|', StringDecryptor.decryptString(new byte[]{}, 68));
        hashMap.put('>', StringDecoder.decode(new byte[]{}, 16));
        hashMap.put('<', StringDecoder.decode(new byte[]{}, 37));
        hashMap.put('%', StringDecryptor.decryptString(new byte[]{}, 198));
        hashMap.put('{', StringDecoder.decode(new byte[]{}, 132));
        hashMap.put('}', StringDecoder.decode(new byte[]{}, 137));
        hashMap.put('^', StringDecryptor.decryptString(new byte[]{}, 215));
        hashMap.put('`', StringDecryptor.decryptString(new byte[]{}, 220));
        hashMap.put(' ', StringDecryptor.decryptString(new byte[]{}, 88));
        hashMap.put('\"', StringDecoder.decode(new byte[]{}, 115));
    }

    /**
     * Both arguments are dereferenced without null checks. A URISyntaxException from parsing
     * reaches the caller. A missing required prefix or an empty host gives false before any domain
     * is compared.
     */
    public static boolean matchesHostList(String urlString, ArrayList<String> hosts) throws URISyntaxException {
        if (!urlString.startsWith(StringDecryptor.decryptString(new byte[]{}, 71))) {
            return false;
        }
        URI uri = new URI(replaceEncodedChars(urlString));
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String host2 = StringDecryptor.decryptString(new byte[]{}, 104) + host;
        for (String domain : hosts) {
            if (!domain.startsWith(StringDecryptor.decryptString(new byte[]{}, 205))) {
                domain = StringDecoder.decode(new byte[]{}, 26) + domain;
            }
            // A domain matches only when the prefixed host ends with it and it has at least two
            // characters; the first match returns true.
            if (host2.endsWith(domain) && domain.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through the input one char at a time, putting the mapped string in place of each char
     * that is a map key and copying every other char unchanged.
     */
    private static String replaceEncodedChars(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char cur = input.charAt(i);
            if (charReplaceMap.containsKey(Character.valueOf(cur))) {
                result.append(charReplaceMap.get(Character.valueOf(cur)));
            } else {
                result.append(cur);
            }
        }
        return result.toString();
    }

    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The URL must start with one of two fixed prefixes before any parsing happens.
        if (!url.startsWith(StringDecryptor.decryptString(new byte[]{}, 49)) && !url.startsWith(StringDecoder.decode(new byte[]{}, 41))) {
            return false;
        }
        // The domain list is built anew on each call, and both entries go through the same
        // prefixing rule in matchesHostList.
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(StringDecoder.decode(new byte[]{}, 74));
        hosts.add(StringDecoder.decode(new byte[]{}, 231));
        try {
            boolean ret = matchesHostList(url, hosts);
            return ret;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 40), e);
            return false;
        }
    }
}
