package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the union SDK's plugin installer.
 */
public class FileUtils {
    /**
     * Copies {@code input} to {@code target} (its folder made when missing), replacing an existing
     * file when {@code overwrite}; closes the input. True when the file holds the copy.
     */
    public static boolean copyToFile(InputStream input, File target, boolean overwrite) {
        try {
            if (target.exists() && !overwrite) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            FileOutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.getFD().sync();
            } finally {
                output.close();
            }
            return true;
        } catch (IOException e) {
            LOG.e("FileUtils", "copy to " + target + " failed", e);
            return false;
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
                // nothing left to do with the input
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The file's digest with {@code algorithm}, lower-case hex; "" when it cannot be read. */
    public static String digest(File file, String algorithm) {
        InputStream input = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest of " + file + " failed", e);
            return "";
        } finally {
            closeQuietly(input);
        }
    }
}
