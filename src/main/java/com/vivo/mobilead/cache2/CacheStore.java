/*
 * Wraps a DiskLruCache so callers read entries through Snapshot, write them through Editor, or get
 * an entry's value file directly. open must be called first. Each read opens a library snapshot
 * that the caller has to close, and each edit has to end in commit or abort before the same key
 * can be edited again. The directory given to open is kept so that value files can be found by
 * name.
 */
package com.vivo.mobilead.cache2;

import com.vivo.mobilead.util.IoUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A size-bounded disk cache of entries by key, over the DiskLruCache library. */
public class CacheStore {
    private final DiskLruCache cache;
    private final File directory;

    private CacheStore(DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    /**
     * appVersion and valueCount go straight to DiskLruCache; valueCount fixes how many values each
     * entry holds, and the index arguments elsewhere must stay below it.
     */
    public static CacheStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new CacheStore(DiskLruCache.open(directory, appVersion, valueCount, maxSize), directory);
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * Null when the library refuses the edit, which it does while another edit of the same key is
     * still open.
     */
    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** The file that holds value {@code index} of the entry, or null when there is no such entry. */
    public File getFile(String key, int index) throws IOException {
        // The snapshot only proves that the entry exists and is closed at once. The returned path
        // follows the library's naming of clean value files as key.index, for example "abc.0".
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        snapshot.close();
        return new File(directory, key + "." + index);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    public static class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
