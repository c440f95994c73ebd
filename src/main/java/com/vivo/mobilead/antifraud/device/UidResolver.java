/*
 * Finds the host's uid by running a shell command and parsing a number from its output, falls back
 * to the application's own uid, and turns the uid into a name. reportUid hands that name to the
 * sink only after a second command gives non-empty output that splits into at least one part.
 * Every step catches its own exceptions, so any failure shows up as a null name or as no call to
 * the sink.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfoSink;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 计算宿主 uid 对应的名称，在命令输出非空时通过 sink 上报。
 */
public final class UidResolver {

    /**
     * 从命令输出解析当前 uid（失败时取应用 uid），并转换为名称。
     */
    private static String computeUid() {
        // Zero means not found, so a parsed uid of zero is handled the same as a failed parse.
        int uid = 0;

        try {
            byte[] commandBytes = new byte[]{0x53, 0x32, 0x46, 0x66, 0x49, 0x39, 0x4B, 0x24, 0x47, 0x68, 0x1B, 0x7E, 0x12, 0x74, 0x5B, 0x38, 0x5F, 0x2D, 0x42, 0x37, 0x47};
            String command = StringDecoder.decodeString(commandBytes, 48);
            String output = execCommand(command);
            if (!TextUtils.isEmpty(output)) {
                int markerIndex = output.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 75));
                int endIndex = output.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 45));
                if (markerIndex >= 0) {
                    // The text starts four characters after the last start marker and ends at the
                    // last end marker, or at the end of the output when that marker is missing or
                    // at index 0. If the end comes before the start, substring throws and uid
                    // stays 0.
                    String uidStr = output.substring(markerIndex + 4, endIndex > 0 ? endIndex : output.length());
                    String cleaned = uidStr.replaceAll(StringDecoder.decodeString(new byte[]{}, 68), "");
                    boolean isNumeric = false;
                    if (cleaned != null && !cleaned.isEmpty()) {
                        isNumeric = true;
                        for (int i = 0; i < cleaned.length(); i++) {
                            if (!Character.isDigit(cleaned.charAt(i))) {
                                isNumeric = false;
                                break;
                            }
                        }
                    }
                    if (isNumeric) {
                        // Only digits reach this point, but a value too large for an int throws
                        // NumberFormatException, which the catch absorbs.
                        uid = Integer.valueOf(cleaned);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        // Uses the application's own uid only when the command gave no usable number.
        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception ignore) {
            }
        }
        if (uid == 0) {
            return null;
        }

        return resolveName(uid);
    }

    private static String resolveName(int uid) {
        // Above API 27 no reflection is tried; for uid 10123 the format pattern receives 123.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA, StringDecryptor.decryptString(new byte[]{}, 20), uid - 10000);
        }

        try {
            Class<?> holderClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 84));
            Field instanceField = holderClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 202));
            if (!instanceField.isAccessible()) {
                instanceField.setAccessible(true);
            }
            // The field is static, so it is read with a null receiver.
            Object instance = instanceField.get(null);
            if (instance != null) {
                Class<?> instanceClass = instance.getClass();
                Method lookupMethod = instanceClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 169), int.class);
                if (lookupMethod != null) {
                    if (!lookupMethod.isAccessible()) {
                        lookupMethod.setAccessible(true);
                    }
                    Object info = lookupMethod.invoke(instance, uid);
                    if (info != null) {
                        Class<?> infoClass = info.getClass();
                        Field nameField = infoClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 112));
                        if (!nameField.isAccessible()) {
                            nameField.setAccessible(true);
                        }
                        return (String) nameField.get(info);
                    }
                }
            }
            // A null instance or null lookup result returns null here and skips the formatted
            // fallback below, which is reached only when reflection throws.
            return null;
        } catch (Exception ignore) {
        }

        return String.format(Locale.CHINA, StringDecoder.decodeString(new byte[]{}, 115), uid - 10000);
    }

    private static String readStream(BufferedInputStream in) {
        byte[] buffer = new byte[512];
        StringBuilder out = new StringBuilder();
        int read;
        try {
            // Reading continues only while a read fills all 512 bytes. For 700 bytes that arrive
            // as 512 and then 188, the shorter second read ends the loop. Bytes are decoded with
            // the platform default charset.
            do {
                read = in.read(buffer);
                if (read > 0) {
                    out.append(new String(buffer, 0, read));
                }
            } while (read >= buffer.length);
        } catch (Exception ignore) {
        }
        return out.toString();
    }

    private static String execCommand(String command) {
        BufferedInputStream inputStream = null;
        Process process = null;
        String result = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = new BufferedInputStream(process.getInputStream());
            // The method waits for the process to exit before reading its output. The finally
            // block closes the stream and destroys the process whether or not the command
            // succeeded.
            process.waitFor();
            result = readStream(inputStream);
        } catch (Exception e) {
            result = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    public static void reportUid(final DeviceInfoSink sink) {
        try {
            String uid = computeUid();
            // A null or empty name stops the report before the second command runs.
            if (TextUtils.isEmpty(uid)) return;
            String output = execCommand(StringDecryptor.decryptString(new byte[]{}, 230));
            if (TextUtils.isEmpty(output)) return;
            String[] parts = output.split(StringDecoder.decodeString(new byte[]{}, 240));
            // Only the number of parts is checked. For example, output made up only of separators
            // splits into an empty array, and then nothing is reported.
            if (parts.length <= 0) return;
            sink.accept(uid);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same steps as reportUid, but with a different command and separator.
     */
    private static void reportUidAlt(final DeviceInfoSink sink) {
        try {
            String uid = computeUid();
            if (TextUtils.isEmpty(uid)) return;
            String output = execCommand(StringDecoder.decodeString(new byte[]{}, 9));
            if (TextUtils.isEmpty(output)) return;
            String[] parts = output.split(StringDecryptor.decryptString(new byte[]{}, 91));
            if (parts.length <= 0) return;
            sink.accept(uid);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for null or empty input. It returns true only when every char passes
     * Character.isDigit, which is the same test computeUid runs inline.
     */
    private static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }
}
