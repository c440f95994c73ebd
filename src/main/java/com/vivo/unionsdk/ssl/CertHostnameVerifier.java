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
    private static final Pattern ipAddressPattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 132));
    private final boolean strictWildcards;

    public CertHostnameVerifier(boolean z) {
        this.strictWildcards = z;
    }

    public static boolean isIpAddress(String str) {
        return ipAddressPattern.matcher(str).matches();
    }

    private boolean matchesIpSan(String str, X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        return isIpAddress(str) ? matchesIpSan(str, x509Certificate) : matchesDnsSan(str, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean matchesDnsSan(String str, X509Certificate x509Certificate) {
        if (!isAsciiPrintable(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchesHostname(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == i) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchesHostname(String str, String str2) {
        if (str == null || str.length() == 0 || str.startsWith(StringDecoder.decode(new byte[]{101}, 75)) || str.endsWith(StringDecryptor.decryptString(new byte[]{}, 11))) {
            return false;
        }
        if (str2 == null || str2.length() == 0 || str2.startsWith(StringDecoder.decode(new byte[]{44}, 2)) || str2.endsWith(StringDecoder.decode(new byte[]{}, 158))) {
            return false;
        }
        if (!str.endsWith(StringDecoder.decode(new byte[]{90}, 116))) {
            str = str + ".";
        }
        if (!str2.endsWith(StringDecoder.decode(new byte[]{120}, 86))) {
            str2 = str2 + ".";
        }
        if (!isAsciiPrintable(str2)) {
            return false;
        }
        String lowerCase = str2.toLowerCase(Locale.US);
        if (!lowerCase.contains(StringDecoder.decode(new byte[]{-76}, 158))) {
            return str.equals(lowerCase);
        } else if (!lowerCase.startsWith(StringDecryptor.decryptString(new byte[]{}, 27)) || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || StringDecryptor.decryptString(new byte[]{}, 75).equals(lowerCase)) {
            return false;
        } else {
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!str.endsWith(substring)) {
                return false;
            }
            int length = str.length() - substring.length();
            return length <= 0 || str.lastIndexOf(46, length + -1) == -1;
        }
    }

    public static boolean isAsciiPrintable(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
