/*
 * Builds a device-info string by joining one flag per check in a fixed order: two file-existence
 * checks on path lists, a content-marker check on one file, a constant false slot, a name match
 * against a list, a Build-property comparison and an emulator-name comparison. Every check catches
 * its own exceptions and reports false, so a failing check reads the same as a negative one. All
 * comparison strings are produced at run time by StringDecoder and StringDecryptor.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;
import com.vivo.mobilead.antifraud.encoding.ByteCodec;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {
    private static final String[] suPathsFirst = {};
    private static final String[] suContentMarkers = {};
    private static final String[] suPathsSecond = {};
    private static final String[] knownNames = {};
    private static String cachedInfo = "";

    /**
     * str is matched against knownNames and str2 against one decrypted emulator name; the order of
     * appends fixes which position each flag occupies in the result.
     */
    public static String buildDeviceInfo(String str, String str2) {
        StringBuilder builder = new StringBuilder().append(toFlag(hasSuPathsFirst()))
                .append(toFlag(containsSuMarker())).append(toFlag(hasSuPathsSecond()))
                .append(toFlag(false)).append(toFlag(matchesKnownName(str)));
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The Build comparison is written inline here with its own decode keys, so it does not
        // share values with isEmulatorBuild; any single matching property sets the flag.
        return builder.append(toFlag(StringDecoder.decode(new byte[]{}, 167).equals(board)
                || StringDecryptor.decrypt(new byte[]{}, 163).equals(bootloader)
                || StringDecryptor.decrypt(new byte[]{}, 241).equals(brand)
                || StringDecoder.decode(new byte[]{}, 123).equals(device)
                || StringDecryptor.decrypt(new byte[]{}, 65).equals(model)
                || StringDecryptor.decrypt(new byte[]{}, 216).equals(product)
                || StringDecoder.decode(new byte[]{}, 205).equals(hardware)))
                .append(toFlag(isEmulatorName(str2))).toString();
    }

    /** Encodes a single check result as one flag string. */
    private static String toFlag(boolean z) {
        // True and false map to two different decoded strings, keys 195 and 155, so each check
        // contributes exactly one of these two values.
        if (z) {
            return StringDecoder.decode(new byte[]{}, 195);
        }
        return StringDecoder.decode(new byte[]{}, 155);
    }

    private static boolean hasSuPathsFirst() {
        try {
            // Only indexes 0 and 1 are checked, and the first path that exists ends the scan with
            // true.
            for (int i = 0; i < 2; i++) {
                String str = suPathsFirst[i];
                if (new File(str).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Returns true as soon as any one of the seven Build fields equals its decoded value.
        return StringDecoder.decode(new byte[]{}, 142).equals(board)
                || StringDecryptor.decrypt(new byte[]{}, 68).equals(bootloader)
                || StringDecryptor.decrypt(new byte[]{}, 73).equals(brand)
                || StringDecoder.decode(new byte[]{}, 156).equals(device)
                || StringDecoder.decode(new byte[]{}, 197).equals(model)
                || StringDecoder.decode(new byte[]{}, 31).equals(product)
                || StringDecoder.decode(new byte[]{}, 175).equals(hardware);
    }

    private static boolean isEmulatorName(String str) {
        try {
            // A null str throws on toLowerCase and is caught as false; lowering first lets
            // mixed-case input match.
            return str.toLowerCase().equals(StringDecryptor.decrypt(new byte[]{}, 89));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean matchesKnownName(String str) {
        try {
            // The bound i <= 0 runs the body once, so only knownNames[0] is compared.
            for (int i = 0; i <= 0; i++) {
                if (knownNames[i].equalsIgnoreCase(str)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasSuPathsSecond() {
        try {
            // Same two-entry existence scan as hasSuPathsFirst, but over the second path list.
            for (int i = 0; i < 2; i++) {
                String str = suPathsSecond[i];
                if (new File(str).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isRootedDefault() {
        // Always false; buildDeviceInfo writes a literal false flag in the matching slot.
        return false;
    }

    private static boolean containsSuMarker() {
        try {
            File file = new File(StringDecoder.decode(new byte[]{}, 100));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the file length cast to int, so the whole file is read
                // in one call.
                byte[] bArr = new byte[((int) file.length())];
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    fileInputStream.read(bArr);
                    // Bytes are turned into text with the platform default charset before the
                    // marker search.
                    String str = new String(bArr);
                    for (int i = 0; i <= 0; i++) {
                        if (str.contains(suContentMarkers[i])) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every exit, including early return true, so the stream is closed
                    // even after a match.
                    ByteCodec.closeQuietly(fileInputStream);
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
