/*
 * Verifies that a TLS peer's leaf certificate covers the requested host by matching it against
 * subject alternative names only. IP-address hosts are compared case-insensitively with iPAddress
 * entries (type 7); other hosts are lowercased and matched against dNSName entries (type 2), with
 * wildcard support limited to one leading label. The strictWildcards flag adds a rule that the
 * wildcard's base must itself contain a dot.
 */
package com.vivo.unionsdk.ssl;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * The compiled pattern decides whether verifyHostname takes the IP or the DNS path.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 132));
    private final boolean strictWildcards;

    public CertHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String host) {
        return ipAddressPattern.matcher(host).matches();
    }

    private boolean matchesIpSan(String host, X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate x509Certificate) {
        return isIpAddress(host) ? matchesIpSan(host, x509Certificate) : matchesDnsSan(host, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate, the leaf, is checked. A session whose peer cannot
            // be read yields false, not an exception.
            return verifyHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Non-printable or non-ASCII hosts are rejected before any comparison, so names must already
     * be in ASCII form.
     */
    private boolean matchesDnsSan(String host, X509Certificate x509Certificate) {
        if (!isAsciiPrintable(host)) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchesHostname(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each SAN entry is a list of [Integer type, value]. Entries that are short, of another type,
     * or have a null value are skipped. No SAN extension or a parse error gives an empty list, so
     * verification fails.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String altName = (String) list.get(1);
                        if (altName != null) {
                            arrayList.add(altName);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchesHostname(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(StringDecoder.decode(new byte[]{101}, 75)) || host.endsWith(StringDecryptor.decryptString(new byte[]{}, 11))) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder.decode(new byte[]{44}, 2)) || pattern.endsWith(StringDecoder.decode(new byte[]{}, 158))) {
            return false;
        }
        // Both sides are normalised to end in ".", so "example.com" and "example.com." compare
        // equal.
        if (!host.endsWith(StringDecoder.decode(new byte[]{90}, 116))) {
            host = host + ".";
        }
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{120}, 86))) {
            pattern = pattern + ".";
        }
        if (!isAsciiPrintable(pattern)) {
            return false;
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        // A pattern without a wildcard must equal the host exactly after lowercasing.
        if (!lowerCase.contains(StringDecoder.decode(new byte[]{-76}, 158))) {
            return host.equals(lowerCase);
        } else if (!lowerCase.startsWith(StringDecryptor.decryptString(new byte[]{}, 27)) || lowerCase.indexOf(42, 1) != -1 || host.length() < lowerCase.length() || StringDecryptor.decryptString(new byte[]{}, 75).equals(lowerCase)) {
            return false;
        } else {
            // For "*.example.com." the span checked is "example.com", which contains '.' (char 46)
            // and passes. For "*.com." the span is "com", which is rejected in strict mode.
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!host.endsWith(substring)) {
                return false;
            }
            // The host part before the matched suffix must hold no '.'. For host "a.example.com."
            // and suffix ".example.com." the length is 14-13=1, so there is no dot in "a" and the
            // match succeeds. "a.b.example.com." fails because "a.b" has a dot. A host equal to
            // the suffix gives length 0 and matches.
            int length = host.length() - substring.length();
            return length <= 0 || host.lastIndexOf(46, length + -1) == -1;
        }
    }

    public static boolean isAsciiPrintable(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            // Rejects space, every control character below it, DEL and all characters above ASCII.
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
