/*
 * Static helpers around DNS records: text checks for IPs and host names, hex digests of strings,
 * splitting and joining address lists, dropping addresses that match exact or regex rules, and
 * building cache keys. filterRecordIps first rejects records through DnsRecord.isEmpty and then
 * rewrites the address array in place with setIps. buildCacheKey prefixes each key with the
 * current network name, so one host and type give different keys on different networks.
 */
package com.vivo.httpdns.util;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.log.HttpDnsLog;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utilities
 */
public class HttpDnsUtils {

    public final static String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, 225);

    private static final String FALLBACK_VALUE = StringDecryptor.decrypt(new byte[]{}, 103);
    /**
     * toHex indexes this by nibble values 0 to 15, so it needs at least 16 characters.
     */
    private static final char[] HEX_CHARS = StringDecryptor.decrypt(new byte[]{}, 188).toCharArray();
    private static final String ALGORITHM_NAME = StringDecryptor.decrypt(new byte[]{}, 238);
    private static Pattern IP_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 109));

    /**
     * Check if ip legal
     */
    public static boolean isValidIp(String ip) {
        // check empty
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("") && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * Pings the host and logs how long it took
     */
    private boolean isReachable(String host) {
        try {
            long start = System.currentTimeMillis();
            InetAddress.getByName(host).isReachable(1000);
            long cost = System.currentTimeMillis() - start;
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.debug(StringDecryptor.decrypt(new byte[]{}, 7), StringDecryptor.decrypt(new byte[]{}, 73) + cost);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hashes the input, in hex format
     *
     * @return Empty String if failed
     */
    public static String digest(String input) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 60));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 233), e);
            }
        }
        // An unavailable algorithm is logged and turned into an empty string instead of an
        // exception, so callers must treat an empty result as failure.
        if (md == null) return "";

        md.update(input.getBytes());
        return toHex(md.digest());
    }

    /**
     * Hashes the input with a second algorithm, in hex format
     *
     * @return Empty String if failed
     */
    public static String digestSecond(String input) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 56));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.internalLogEnabled) {
                HttpDnsLog.error(StringDecryptor.decrypt(new byte[]{}, 206), StringDecryptor.decrypt(new byte[]{}, 73), e);
            }
        }
        // Same failure rule as digest.
        if (md == null) return "";

        md.update(input.getBytes());
        return toHex(md.digest());
    }

    /**
     * Bitwise byte array
     */
    private static String toHex(byte[] bytes) {

        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255 so the shifts index the table;
            // byte 0xAB gives c 171, high nibble 10 written first, then low nibble 11.
            int c = bytes[i] & 0xFF;
            chars[i * 2] = HEX_CHARS[c >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[c & 0xF];
        }

        return new String(chars);
    }

    /**
     * null to empty
     */
    public static String trimOrEmpty(String str) {

        // null and empty both become empty, anything else is trimmed, so whitespace-only input
        // also ends up empty.
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    public static String[] split(String str) {
        // Empty input gives a zero-length array, not one holding an empty string.
        if (TextUtils.isEmpty(str)) return new String[]{};
        // String.split treats the separator as a regex and drops trailing empty pieces.
        return str.split(StringDecoder.decode(new byte[]{}, 112));
    }

    /**
     * Transform an array to a delimited list
     */
    public static String join(String[] ips) {

        // null gives null while an empty array gives an empty string; no separator precedes the
        // first item.
        if (ips == null) return null;

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ips.length; i++) {
            if (i != 0) {
                result.append(StringDecoder.decode(new byte[]{}, 36));
            }
            result.append(ips[i]);
        }

        return result.toString();
    }

    public static boolean isValidHost(String input) {
        try {
            if (TextUtils.isEmpty(input)) {
                return false;
            }
            char[] charArray = input.toCharArray();
            // Accepts 1 to 255 characters, each an ASCII letter, digit, dot or hyphen; a_b.com
            // fails on the underscore.
            if (charArray.length > 0 && charArray.length <= 255) {

                for (char c : charArray) {
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '.' && c != '-') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将record中的ips排除在白名单之外
     *
     * @param record
     * @param filterIps
     * @return true 非空(原record里面不为空或白名单排除后不为空)，false 为空
     */
    public static boolean filterRecordIps(DnsRecord record, String[] filterIps) {
        if (record == null || record.isEmpty()) {
            return false;
        }

        if (filterIps == null || filterIps.length == 0) {
            // With no rules the record is left untouched and reported non-empty.
            return true;
        }

        List<String> listIps = new ArrayList<>();
        for (String ip : record.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean inFilterIps = false;
            for (String filterIp : filterIps) {
                if (TextUtils.isEmpty(filterIp)) {
                    continue;
                }

                // 判断是否相等(IP或正则表达式写死在filter中)
                if (filterIp.startsWith(StringDecryptor.decrypt(new byte[]{}, 215))) {
                    // Rules with the checked prefix get a fixed prefix added first; this only
                    // changes the loop variable, not the caller's array.
                    filterIp = StringDecoder.decode(new byte[]{}, 192) + filterIp;
                }
                // A rule matches exactly or as a whole-string regex; an invalid regex makes
                // String.matches throw PatternSyntaxException out of this method.
                if (filterIp.equals(ip) || ip.matches(filterIp)) {
                    inFilterIps = true;
                    break;
                }
            }

            // 将ip列在filterIps中，将其从返回列表中删除
            if (!inFilterIps) {
                listIps.add(ip);
            }
        }

        if (listIps.isEmpty()) {
            // If every address is removed the record keeps its original ips and false is returned:
            // ips [a, b] with rules [a, b] give false, while rules [a] leave [b] and return true.
            return false;
        }

        String[] array = new String[listIps.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = listIps.get(i);
        }
        record.setIps(array);

        return true;
    }

    /**
     * 请求的域名是否不在配置的extra列表中
     *
     * @param host
     * @param extra
     * @return true 不在列表中，false 在列表中或域名为空
     */
    public static boolean isAllowed(String host, String[] extra) {
        // extra is null, tolerate
        if (TextUtils.isEmpty(host)) return false;
        // A null list allows every non-empty host; an empty host is never allowed.
        if (extra == null) return true;
        for (String e : extra) {
            if (TextUtils.isEmpty(e)) continue;
            if (e.equals(host)) return false;

            // may pass a regex directly
            String rule = e.startsWith(StringDecryptor.decrypt(new byte[]{}, 227)) ? (StringDecryptor.decrypt(new byte[]{}, 82) + e) : e;
            // Same regex handling as filterRecordIps: the host must match the whole rule, and an
            // invalid rule throws.
            if (host.matches(rule)) return false;
        }

        return true;
    }

    /**
     * Get the difference of two string arrays
     */
    public static String[] excludeList(String[] first, String[] second) {
        if (first == null || first.length <= 0) {
            return new String[0];
        }
        if (second == null || second.length <= 0) {
            // Returns the caller's array itself.
            return first;
        }

        List<String> secondList = Arrays.asList(second);
        List<String> diff = new ArrayList<>();
        for (String item : first) {
            // Keeps first's order and duplicates: [a, b, a, c] minus [a] gives [b, c].
            if (!secondList.contains(item)) diff.add(item);
        }

        return diff.toArray(new String[0]);
    }

    /**
     * Merges second with the items of first that second does not contain
     */
    public static String[] excludeAll(String[] first, String[] second) {
        if (first == null || first.length <= 0) {
            // An empty first gives an empty result even when second has items.
            return new String[0];
        }
        if (second == null || second.length <= 0) {
            return first;
        }

        List<String> secondList = Arrays.asList(second);
        List<String> diff = new ArrayList<>();
        // Items of second come first, then items of first not in second: first [a, b] and second
        // [b, c] give [b, c, a].
        diff.addAll(secondList);
        for (String item : first) {
            if (!secondList.contains(item)) {
                diff.add(item);
            }
        }

        return diff.toArray(new String[0]);
    }

    /**
     * Builds the cache key for a host and ip type
     *
     * @param host host
     * @return the built cache key
     */
    public static String buildCacheKey(String host, IpType ipType) {

        if (ipType == IpType.UNKNOWN) {
            // Because UNKNOWN is rejected here, the switch's UNKNOWN label is never reached; a
            // null ipType passes this test and makes the switch throw NullPointerException.
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 130));
        }

        StringBuilder hostBuilder = new StringBuilder();
        hostBuilder.append(host);
        // Each type appends its own two fixed pieces after the host, keeping the IPv4 and IPv6
        // keys of one host apart.
        switch (ipType) {
            case IPV4:
                hostBuilder.append(StringDecoder.decode(new byte[]{}, 130));
                hostBuilder.append(StringDecryptor.decrypt(new byte[]{}, 213));
                break;
            case IPV6:
                hostBuilder.append(StringDecryptor.decrypt(new byte[]{}, 91));
                hostBuilder.append(StringDecryptor.decrypt(new byte[]{}, 202));
                break;
            case UNKNOWN:
            default:
                hostBuilder.append(StringDecryptor.decrypt(new byte[]{}, 14));
                hostBuilder.append(StringDecryptor.decrypt(new byte[]{}, 87));
        }

        // The network name is read on each call, so keys follow the active network.
        return NetworkUtils.getNetworkName() + StringDecoder.decode(new byte[]{}, 6) + hostBuilder.toString();
    }
}
