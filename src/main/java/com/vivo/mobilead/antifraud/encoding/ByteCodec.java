/*
 * Stateless static helpers for the anti-fraud SDK: Base64, report JSON, text checks, and file
 * reading and closing.
 */
package com.vivo.mobilead.antifraud.encoding;

import app.asset.crypto.HashUtils;
import com.vivo.mobilead.util.IoUtils;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Encodings, digests and small file helpers of the anti-fraud SDK. */
public class ByteCodec {

    /**
     * NO_WRAP gives one line with no line breaks; null input throws instead of returning an empty
     * string.
     */
    public static String encode(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static JSONObject encode(ReportData data) throws JSONException {
        return data.toJsonObject();
    }

    public static String encodeBytes(byte[] data) throws IOException {
        return encode(data);
    }

    /** The MD5 of the text as lower-case hex. */
    public static String digest(String text) {
        return HashUtils.digestHex(text);
    }

    public static boolean isBlank(String text) {
        // True for null, empty, or whitespace-only text.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    public static String readFile(File file) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8, which replaces malformed
        // bytes.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
