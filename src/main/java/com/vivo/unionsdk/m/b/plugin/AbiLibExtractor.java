/*
 * Copies one ABI's native libraries out of an APK into a directory. The candidate ABIs come from
 * the host application's own APK: each ABI found there that the device supports is kept in the
 * device's preference order, with a fixed default when none match. extractFromZip tries them in
 * that order against the given APK and stops at the first one that extractAbi reports as handled.
 * Each zip is opened in try-with-resources, so it closes on every path.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AbiLibExtractor {
    /**
     * The ABI list comes from context's sourceDir, not from apkPath. The result of mkdirs is
     * ignored, so a directory that already exists is fine.
     */
    public static void extractLibs(Context context, String apkPath, String libDirPath) throws IOException {
        File file = new File(libDirPath);
        file.mkdirs();
        extractFromZip(apkPath, file, getSupportedAbis(context));
    }

    /**
     * If no ABI is handled, nothing is copied and no error is raised.
     */
    private static void extractFromZip(String apkPath, File outDir, ArrayList<String> abis) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Iterator<String> it = abis.iterator();
            while (true) {
                if (it.hasNext()) {
                    String next = it.next();
                    if (extractAbi(zipFile, next, outDir)) {
                        String tag = StringDecoder.decodeString(new byte[]{}, 203);
                        LOG.d(tag, StringDecryptor.decryptString(new byte[]{}, 79) + next);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    private static ArrayList<String> getSupportedAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        // An entry is kept only if it matches both string tests and splits into exactly three
        // parts. The middle part is taken as the ABI, and duplicates are skipped.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(StringDecoder.decodeString(new byte[]{}, 67)) && name.endsWith(StringDecryptor.decryptString(new byte[]{}, 70))) {
                    String[] split = name.split(StringDecoder.decodeString(new byte[]{}, 79));
                    if (split.length == 3 && !apkAbis.contains(split[1])) {
                        apkAbis.add(split[1]);
                    }
                }
            }
        }
        String apkAbisMessage = StringDecryptor.decryptString(new byte[]{}, 156) + apkAbis;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 186), apkAbisMessage);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // On Lollipop and later SUPPORTED_ABIS is already in preference order; older devices give
        // CPU_ABI, then CPU_ABI2 when it is not empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                deviceAbis.add(secondaryAbi);
            }
        }
        String deviceAbisMessage = StringDecoder.decodeString(new byte[]{}, 111) + deviceAbis;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 25), deviceAbisMessage);
        ArrayList<String> matchedAbis = new ArrayList<>();
        Iterator<String> it = deviceAbis.iterator();
        // The order follows the device, not the APK. For example, device [x, y] and APK [y, x]
        // give [x, y], so the device's preferred ABI is tried first.
        while (it.hasNext()) {
            String next = it.next();
            if (apkAbis.contains(next)) {
                matchedAbis.add(next);
            }
        }
        // Keeps the list from being empty, so extractFromZip always has at least one ABI to try.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecryptor.decryptString(new byte[]{}, 243));
        }
        String matchedAbisMessage = StringDecoder.decodeString(new byte[]{}, 36) + matchedAbis;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 132), matchedAbisMessage);
        return matchedAbis;
    }

    /**
     * Returns true when at least one library was copied. It also returns true when no entry passed
     * the filters at all, which counts as nothing to extract, so the caller stops. Otherwise it
     * returns false so the caller tries the next ABI.
     */
    private static boolean extractAbi(ZipFile zipFile, String abi, File outDir) throws IOException {
        String startMessage = StringDecryptor.decryptString(new byte[]{}, 239) + abi;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 24), startMessage);
        String abiPrefix = StringDecoder.decodeString(new byte[]{}, 51) + abi + StringDecoder.decodeString(new byte[]{}, 62);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        byte[] buffer = null;
        boolean libDirSeen = false;
        // Set on the first matching entry, the same time buffer is first assigned.
        boolean extracted = false;
        while (entries.hasMoreElements()) {
            ZipEntry nextElement = entries.nextElement();
            String name = nextElement.getName();
            // entries are in no set order: skip those outside the 'l' block
            if (name.charAt(0) < 'l') {
                continue;
            }
            if (name.charAt(0) > 'l') {
                continue;
            }
            // The first entry to pass this test sets libDirSeen, so later 'l' entries skip the
            // prefix test.
            if (!libDirSeen && !name.startsWith(StringDecoder.decodeString(new byte[]{}, 218))) {
                continue;
            }
            if (name.endsWith(StringDecoder.decodeString(new byte[]{}, 193)) && name.startsWith(abiPrefix)) {
                if (buffer == null) {
                    String firstMessage = StringDecryptor.decryptString(new byte[]{}, 107) + abi;
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 158), firstMessage);
                    buffer = new byte[8192];
                    extracted = true;
                }
                // 47 is '/', so only the file name after the last slash is kept; matching entries
                // with the same file name write to the same output file.
                String substring = name.substring(name.lastIndexOf(47) + 1);
                File file2 = new File(outDir, substring);
                String copyMessage = StringDecryptor.decryptString(new byte[]{}, 245) + nextElement.getName() + StringDecoder.decodeString(new byte[]{}, 205) + abi;
                LOG.d(StringDecoder.decodeString(new byte[]{}, 134), copyMessage);
                FileUtils.copyToFile(zipFile.getInputStream(nextElement), file2, true);
            }
            libDirSeen = true;
        }
        // No entry passed the filters, so this ABI is treated as handled.
        if (!libDirSeen) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 8));
            return true;
        }
        return extracted;
    }
}
