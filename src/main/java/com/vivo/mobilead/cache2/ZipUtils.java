/*
 * Extracts a zip stream into a directory and deletes file trees, either inline or on a thread
 * pool. unzip walks the entries one at a time and checks that each resolved path stays inside the
 * target directory. It creates missing parent directories through makeDirs and createFile, then
 * copies the entry bytes into a fresh file. Failures are logged and reported as a false result
 * rather than thrown, and files written before a failure stay on disk. Background deletions are
 * serialized on the class lock.
 */
package com.vivo.mobilead.cache2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Returns true only when every entry was extracted; a rejected entry name or path returns
     * false at once, and any caught exception is logged and also yields false.
     */
    public static boolean unzip(String unzipDir, InputStream inputStream) {

        boolean result = false;
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;

        File unzipDirFile = new File(unzipDir);

        try {
            if (!unzipDirFile.exists()) {
                makeDirs(unzipDirFile);
            }

            int size;
            // Entry names are appended to this absolute prefix, while canonicalBase is the path
            // the resolved entry paths are compared against.
            String abDirPath = unzipDirFile.getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, 58);
            String canonicalBase = unzipDirFile.getCanonicalPath();
            // The ZipInputStream constructor that takes a Charset exists only from Android N on,
            // so older releases fall back to the default decoding of entry names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 47));
                zipInputStream = new ZipInputStream(inputStream, charset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            byte[] buffer = new byte[20480];
            ZipEntry entry = null;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                File entrytmpFile = new File(abDirPath + entry.getName());
                if (entry.getName().contains(StringDecryptor.decrypt(new byte[]{}, 206))) {
                    return false;
                }
                String entryCanonicalPath = entrytmpFile.getCanonicalPath();
                // Appending the separator stops sibling paths from passing: with base /d/out, an
                // entry resolving to /d/outside/f starts with /d/out but not with /d/out/, so it
                // is rejected.
                if (!entryCanonicalPath.equals(canonicalBase)
                        && !entryCanonicalPath.startsWith(canonicalBase + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    makeDirs(entrytmpFile);
                } else {
                    try {
                        // An existing file is removed first so that createNewFile makes a fresh
                        // empty file; a failed delete is ignored.
                        if (entrytmpFile.exists()) {
                            entrytmpFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFile(entrytmpFile);
                    outputStream = new FileOutputStream(entrytmpFile);
                    while (true) {
                        // Reads at most 4096 bytes per call, although the buffer holds 20480.
                        size = zipInputStream.read(buffer, 0, 4096);
                        if (size == 0) {
                            // an empty read is retried once before it counts as a failure
                            size = zipInputStream.read(buffer, 0, 4096);
                        }
                        if (size < 0) {
                            break;
                        }
                        // A second empty read raises an IOException, which the outer catch logs
                        // and turns into a false result.
                        if (size == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecryptor.decrypt(new byte[]{}, 145));
                        }
                        outputStream.write(buffer, 0, size);
                    }
                    closeQuietly(outputStream);
                }
            }
            result = true;
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 32), e.getMessage());
        } finally {
            // Covers an exception thrown mid-copy: the last stream opened is flushed and closed
            // again here, with any errors ignored.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        return result;
    }

    /**
     * Deletes children before their directory; failed deletes are ignored, and a missing path is a
     * no-op.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists())
            return;
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files)
                    deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Collects every missing ancestor on a stack, then creates them outermost first: for a/b/c
     * where only a exists, c and then b are pushed, so b is made before c. After the first failed
     * mkdir no further directory is attempted and false is returned.
     */
    private static boolean makeDirs(File path) {
        boolean result = false;
        try {
            Stack<File> makeDirsStack = new Stack<>();
            File tempPath = path;
            while (tempPath != null && !tempPath.exists()) {
                makeDirsStack.push(tempPath);
                tempPath = tempPath.getParentFile();
            }
            result = true;
            while (makeDirsStack.size() > 0) {
                File dir = makeDirsStack.pop();
                if (!result || !dir.mkdir()) {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns at once and skips an empty path. Holding the class lock keeps two background
     * deletions from running at the same time, and errors are logged rather than thrown.
     */
    public static void deleteInBackground(final String path) {
        ThreadUtils.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (ZipUtils.class) {
                            ZipUtils.deleteRecursive(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 60), e.getMessage());
                }
            }
        });
    }

    /**
     * Makes any missing parent directories, then returns false if the file already exists.
     */
    private static boolean createFile(File filePath) throws IOException {
        File path = filePath.getParentFile();
        if (path != null && !path.exists()) {
            makeDirs(path);
        }
        try {
            return filePath.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
