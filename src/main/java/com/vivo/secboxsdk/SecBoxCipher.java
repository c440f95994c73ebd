/*
 * Provides a process-wide cipher object that wraps bytes, strings, parameter maps and URL queries
 * into encrypted packets and unwraps them again. Encryption funnels through encryptBytes and
 * buildPacket: a fresh 16-byte IV is drawn, the payload is AES-encrypted natively with the
 * caller's key, that key is RSA-encrypted, and a CryptoPacket is serialized; callers wanting text
 * get URL-safe, unpadded, unwrapped Base64. Decryption reverses the steps: Base64 decoding, a
 * fixed-length and version check, header and body parsing with PacketParser, then native AES
 * decryption with the caller's key and the packet's IV. Public methods log each failure and
 * rethrow SecBoxCipherException, turning any other Throwable into code -1000.
 */
package com.vivo.secboxsdk;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.UrlQueryCodec;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketHeaders;
import com.vivo.secboxsdk.protocol.PacketParser;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Shared instance; stays null until the first getInstance call creates it.
     */
    private static SecBoxCipher instance = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner test, made under the
     * class lock, stops two threads that both passed the first test from each creating an
     * instance.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    public static int getVersion() {
        return 1;
    }

    public static String getName() {
        return StringDecryptor.decrypt(new byte[]{}, 94);
    }

    /**
     * Data or key that DigestUtils reports empty is rejected with code -1 before any work, so
     * buildPacket never sees it. Because buildPacket draws a new random IV on every call,
     * encrypting the same data twice gives different bytes.
     */
    public byte[] encryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {

        if (DigestUtils.isEmptyBytes(data) || DigestUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 204), -1);
        }
        try {
            byte[] packetData = buildPacket(data, key);
            return packetData;
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 54) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 160), StringDecryptor.decrypt(new byte[]{}, 189) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    /**
     * Does no input checks of its own; decryptPacket validates emptiness, length, version and
     * header, and its codes pass through the first catch unchanged.
     */
    public byte[] decryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            return decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 151), StringDecryptor.decrypt(new byte[]{}, 233) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 231) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    public String encryptUrl(String url, byte[] key) throws SecBoxCipherException {
        return encryptQuery(url, key);
    }

    /**
     * An empty map fails here with -19 before encryptMap repeats the same check.
     */
    public byte[] encryptMapToBytes(Map<String, String> paramMap, byte[] key) throws SecBoxCipherException {
        if (paramMap == null || paramMap.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 73), -19);
        }

        try {
            // encryptMap returns either null or a map with a single entry holding the Base64
            // packet, so the caller's own keys do not appear in the output. A null result makes
            // the keySet call throw, which is reported through the Throwable branch as -1000.
            Map<String, String> encryptedParams = encryptMap(paramMap, key);

            List<String> keys = new ArrayList<>(encryptedParams.keySet());
            StringBuilder sb = new StringBuilder();
    
            // Each entry is written as name, separator, value; every entry except the last also
            // gets a trailing separator, so the output does not end with one.
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = encryptedParams.get(name);
                
                if (i == keys.size() - 1) {
                    sb.append(name).append(StringDecoder.decode(new byte[]{}, 181)).append(value);
                } else {
                    sb.append(name).append(StringDecoder.decode(new byte[]{}, 7)).append(value).append(StringDecoder.decode(new byte[]{}, 54));
                }
            }
            // The string is converted with the platform's default charset, unlike the map
            // encryption, which passes a named charset.
            return sb.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 105) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 106), StringDecryptor.decrypt(new byte[]{}, 232) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    /**
     * A null map, meaning encryption produced no bytes, is logged and returned as null rather than
     * thrown. Keys are written unsorted, which changes nothing while the map has only one entry.
     */
    public String encryptToJson(String data, byte[] key) throws SecBoxCipherException {
        Map<String, String> encryptedDataMap = encryptToMap(data, key);
        if (encryptedDataMap != null) {
            return toJsonString(encryptedDataMap, false);
        }
        SecBoxLog.error(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decrypt(new byte[]{}, 48));
        return null;
    }

    public Map<String, String> encryptMap(Map<String, String> paramMap, byte[] key) throws SecBoxCipherException {
        return encryptMapValues(paramMap, key);
    }

    /**
     * The string is turned into bytes with the default charset, encrypted, and Base64-encoded
     * without padding; for example, a 5-byte packet gives 7 characters instead of 8.
     */
    public String encryptString(String data, byte[] key) throws SecBoxCipherException {
        try {
            byte[] bytes = data.getBytes();
            byte[] encryptedData = encryptBytes(bytes, key);
            return toBase64(encryptedData);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 38) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 240) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String decryptString(String encryptData, byte[] key) throws SecBoxCipherException {
        return decryptBase64String(encryptData, key);
    }

    /**
     * Despite the Base64 naming of the helper, the result comes from DigestUtils.bytesDigest;
     * empty input fails with -1.
     */
    public String encodeBytes(byte[] data) throws SecBoxCipherException {
        try {
            return encodeBase64(data);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 209), StringDecryptor.decrypt(new byte[]{}, 34) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 43) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    /**
     * 16 random bytes, the same length buildPacket uses for the IV.
     */
    public byte[] randomKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * These flags must match the ones decodeBase64 uses, or text produced here will not decode
     * back to the same bytes.
     */
    public String toBase64(byte[] data) throws SecBoxCipherException {
        try {
            if (DigestUtils.isEmptyBytes(data)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 219), -1);
            } else {
                return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            }
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 96) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 208) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    /**
     * An empty string fails with -1. A decoding error from malformed text is mapped to -17 with a
     * fixed message and no cause attached, so the caller sees a different code than for empty
     * input.
     */
    public byte[] decodeBase64(String data) throws SecBoxCipherException {
        try {
            if (DigestUtils.isEmptyString(data)) {
                throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 244), -1);
            } else {
                return Base64.decode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            }
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 92) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 170) + exception);
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 19), -17);
        }
    }

    /**
     * A size of zero or less fails with -2, with the size added to the message. A new SecureRandom
     * is created on each call.
     */
    public byte[] randomBytes(int size) throws SecBoxCipherException {
        if (size <= 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 26).concat(String.valueOf(size)), -2);
        }
        SecureRandom secureRandom = new SecureRandom();
        byte[] random = new byte[size];
        secureRandom.nextBytes(random);
        return random;
    }

    /**
     * Three checks run in order, each a distinct failure: an empty URL gives -1; a URL without the
     * marker, or with an empty part before it, gives -19; a URL whose parsed query is empty also
     * gives -19. The part before the marker is kept as the prefix for the output.
     */
    private String encryptQuery(String url, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 34), -1);
        }
        String urlParams = null;
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 109))) {
            // A limit of 2 splits only at the first separator, so separators later in the URL stay
            // in the second half, which is never used here.
            String[] split = url.split(StringDecoder.decode(new byte[]{}, 241), 2);
            urlParams = split[0];
        }
        if (TextUtils.isEmpty(urlParams)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 8), -19);
        }
        // The query is parsed from the whole URL, not from the split pieces.
        Map<String, String> queryMap = UrlQueryCodec.parseQuery(url);
        if (queryMap == null || queryMap.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 150), -19);
        }
        try {
            // The query is rebuilt from the parsed map, encoded with a named charset, and
            // encrypted; the output is the kept prefix combined through a format string with the
            // Base64 packet, or "" if encryption gave no bytes.
            byte[] builtDada = encryptBytes(UrlQueryCodec.buildQuery(queryMap).getBytes(StringDecoder.decode(new byte[]{}, 146)), key);
            return builtDada == null || builtDada.length == 0 ? "" : String.format(StringDecryptor.decrypt(new byte[]{}, 161), urlParams, Base64.encodeToString(builtDada, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decrypt(new byte[]{}, 3) + e.getMessage());
            // An unsupported charset name is reported as -26 with the original exception kept as
            // its cause.
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 71) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            String exception = th.getMessage();
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 161) + exception);
            throw new SecBoxCipherException(exception, th, -1000);
        }
    }

    private String encodeBase64(byte[] data) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(data)) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 83), -1);
        }
        return DigestUtils.bytesDigest(data);
    }

    /**
     * All parameters are serialized into one query string and encrypted as a single payload. The
     * returned map has exactly one entry under a fixed key holding the Base64 packet. Null is
     * returned if encryption produced no bytes.
     */
    private Map<String, String> encryptMapValues(Map<String, String> paramMap, byte[] key) throws SecBoxCipherException {
        if (paramMap == null || paramMap.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 6), -19);
        }
        try {
            String builtParams = UrlQueryCodec.buildQuery(paramMap);
            byte[] encryptedDataBytes = encryptBytes(builtParams.getBytes(StringDecoder.decode(new byte[]{}, 154)), key);
            if (encryptedDataBytes == null || encryptedDataBytes.length == 0) {
                return null;
            }
            Map<String, String> encryptedParamMap = new HashMap<>();
            encryptedParamMap.put(StringDecoder.decode(new byte[]{}, 145), Base64.encodeToString(encryptedDataBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            return encryptedParamMap;
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 234), StringDecryptor.decrypt(new byte[]{}, 78) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 144) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 71) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Errors from decodeBase64 (-1 for empty, -17 for malformed) and from decryptPacket keep their
     * codes through the first catch. The plaintext is decoded with the default charset, which
     * matches encryptString's encoding.
     */
    public String decryptBase64String(String encryptData, byte[] key) throws SecBoxCipherException {
        try {
            byte[] data = decryptBytes(decodeBase64(encryptData), key);
            return new String(data);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 2) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 140), StringDecryptor.decrypt(new byte[]{}, 147) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * When sort is true, keys are ordered alphabetically so the JSON text is stable; the only
     * caller passes false. A JSONException is logged and gives "" instead of an exception.
     */
    private String toJsonString(Map<String, String> paramMap, boolean sort) {
        try {
            List<String> keys = new ArrayList<>(paramMap.keySet());
            if (sort) {
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = paramMap.get(name);
                jsonObject.put(name, value);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            SecBoxLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decrypt(new byte[]{}, 78) + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Empty text fails with -19. On success the map holds one entry, the Base64 packet under a
     * fixed key; null means encryption produced no bytes.
     */
    private Map<String, String> encryptToMap(String data, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(data)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 239), -19);
        }
        try {
            byte[] encryptedData = encryptBytes(data.getBytes(StringDecoder.decode(new byte[]{}, 108)), key);
            if (encryptedData == null || encryptedData.length == 0) {
                return null;
            }
            Map<String, String> encryptedDataMap = new HashMap<>();
            encryptedDataMap.put(StringDecoder.decode(new byte[]{}, 1), Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            return encryptedDataMap;
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decrypt(new byte[]{}, 151) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 251) + e.getMessage());
            throw e;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 230) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * The same key both encrypts the payload and is RSA-encrypted into the packet, so a holder of
     * the matching RSA private key can recover it. The constants 1 and 19 fill the encrypt-type
     * and key-type positions that decryptPacket later reads back from the header.
     */
    private byte[] buildPacket(byte[] raw, byte[] key) throws SecBoxCipherException {
        byte[] iv = randomBytes(16);
        byte[] encryptedRaw = SecBoxNative.aesEncrypt(raw, key, iv);
        byte[] encryptedPackeKey = SecBoxNative.rsaEncrypt(key);
        CryptoPacket packet = new CryptoPacket(StringDecoder.decode(new byte[]{}, 248), 1, 19, encryptedRaw, iv, encryptedPackeKey);
        return packet.toBytes();
    }

    /**
     * Checks run from cheapest to most specific, each with its own code: empty input gives -1, a
     * short packet gives -20, a wrong version gives -21, a missing header or empty header pv gives
     * -20, and a missing body gives -23.
     */
    private byte[] decryptPacket(byte[] rawData, byte[] key) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(rawData) || DigestUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 193), -1);
        }
        byte[] bytesVersion = new byte[2];
        // The length check must come before the version copy; without it, a packet shorter than
        // the fixed header would make arraycopy throw, and the caller would get -1000 instead of
        // -20.
        if (rawData.length < PacketHeaders.FIXED_LENGTH) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 145), -20);
        }
        // The packet version is the two-byte field at offset 10.
        System.arraycopy(rawData, PacketHeaders.VERSION_OFFSET, bytesVersion, 0, 2);
        int ver = PacketHeaders.bytesToInt(bytesVersion);
        if (ver != PacketHeaders.VERSION) {
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 145) + ver + StringDecoder.decode(new byte[]{}, 88), -21);
        }
        PacketParser parser = new PacketParser(rawData);
        CryptoHeader header = parser.getHeader();
        if (header == null) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decrypt(new byte[]{}, 247));
            throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[]{}, 222), -20);
        }
        String pv = header.getPv();
        if (TextUtils.isEmpty(pv)) {
            SecBoxLog.error(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt(new byte[]{}, 68));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 29), -20);
        }
        byte[] encryptedData = parser.getBody();
        if (encryptedData == null) {
            SecBoxLog.error(StringDecryptor.decrypt(new byte[]{}, 142), StringDecryptor.decrypt(new byte[]{}, 32));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 24), -23);
        }
        // Flags, extension and signature are copied into the packet, but only its data and IV feed
        // the decryption below.
        CryptoPacket packet = new CryptoPacket(pv, header.getEncryptType(), header.getKeyType(), encryptedData, parser.getIv(), parser.getEncryptedKey());
        packet.setFlags(parser.getFlags());
        packet.setExtension(parser.getExtension());
        packet.setSignature(parser.getSignature());
        // Decryption uses the caller's key, which must be the one used for encryption; the
        // RSA-encrypted key carried in the packet is not used here.
        byte[] origData = SecBoxNative.aesDecrypt(packet.getData(), key, packet.getIv());
        return origData;
    }
}
