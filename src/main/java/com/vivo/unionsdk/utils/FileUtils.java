package com.vivo.unionsdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
}
