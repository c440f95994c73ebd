package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Map;

/** Encrypts and signs ad requests with the SecBox cipher under a fresh key per request. */
public class CryptoHelper {
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() throws SecBoxCipherException {
        return SecBoxCipher.getInstance().randomKey();
    }

    /** The url with its query encrypted. */
    public String encrypt(String url, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().encryptUrl(url, key);
    }

    /** The encrypted form of the parameters, to send beside them. */
    public Map<String, String> signParams(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().encryptMap(params, key);
    }
}
