/*
 * Holds the one charset that LineReader accepts, plus two file helpers: one empties a directory
 * recursively and one closes a resource while dropping checked exceptions.
 */
package com.vivo.mobilead.cache2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

    public static final Charset CHARSET = Charset.forName(StringDecryptor.decrypt(new byte[]{}, 203));

    static {
        Charset.forName(StringDecryptor.decrypt(new byte[]{}, 132));
    }

    /**
     * Deletes children depth-first so each subdirectory is empty before its own delete, and the
     * directory itself is kept. A null listing (not a directory, or an I/O error) throws, and so
     * does the first failed delete, which leaves the remaining entries in place.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 23) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 251) + file);
            }
        }
    }

    /**
     * Runtime exceptions from close are rethrown, and only checked exceptions are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

}
