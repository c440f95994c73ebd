/*
 * Keeps downloaded content on disk for reuse, keyed by a hex digest of each URL. Three CacheStore
 * instances (main, secondary and tertiary) hold streamed entries. A separate directory holds
 * unzipped content, whose paths are tracked in a small in-memory LRU index that deletes a file
 * when its path is evicted. The single instance needs init called with a Context before use; until
 * then the stores and the index are null and most lookups return false, null or -1. The main store
 * also backs bitmap decoding, size probing, byte reads and the async loads.
 */
package com.vivo.mobilead.cache2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.CacheCallback;
import com.vivo.mobilead.util.CacheTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DiskCache {
    /**
     * Log tag shared by every log call here, and exposed through getTag so the index's removal
     * callback can use it.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 146);
    /**
     * Main store, 20 MB, and the only store read by the bitmap, byte, length and async methods.
     */
    private CacheStore mainCache;
    private CacheStore secondaryCache;
    private CacheStore tertiaryCache;
    /**
     * Maps a hashed key to the absolute path of an unzipped item in cacheDir. It holds at most 50
     * entries, because LruCache counts each entry as 1 unless sizeOf is overridden.
     */
    private LruCache<String, String> pathIndex;
    /**
     * Directory of unzipped items. Each file name is expected to be a hashed key, so the index
     * rebuilt at init matches the paths that putFile writes.
     */
    private File cacheDir;

    public static String getTag() {
        return TAG;
    }

    /**
     * 缓存
     *
     * @param url         地址
     * @param inputStream 内容
     * @return 是否成功
     */
    public boolean putTertiary(String url, InputStream inputStream) {
        return putInto(tertiaryCache, url, inputStream);
    }

    /**
     * 缓存
     *
     * @param url         地址
     * @param inputStream 内容
     * @return 是否成功
     */
    public boolean putFile(String url, InputStream inputStream) {
        try {
            String key = hashKey(url);
            // An existing index entry counts as already cached, so the stream is left unread and
            // true is returned.
            String diskPath = pathIndex.get(key);
            if (!TextUtils.isEmpty(diskPath)) {
                return true;
            }
            // The target is cacheDir plus the hashed key, the same name that getPath checks and
            // that init reloads.
            String savePath = cacheDir.getAbsolutePath() + File.separator + key;
            boolean unZipResult = ZipUtils.unzip(savePath, inputStream);
            if (unZipResult) {
                // Only a successful unzip is indexed. Adding the entry may evict the oldest path
                // and delete its file in the background.
                pathIndex.put(key, savePath);
                return true;
            }
        } catch (Exception e) {
            // 出错时视为未缓存
        }
        // Reached when unzip reports failure or anything throws, including a call before init has
        // set cacheDir or pathIndex.
        return false;
    }

    /**
     * 打开缓存
     *
     * @param url 缓存key
     * @return 缓存文件
     */
    public File getFile(String url) {
        try {
            String key = hashKey(url);
            // Any exception here, including a null main store before init, is logged and turned
            // into a null result.
            return mainCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 112) + e.getMessage());
            return null;
        } finally {
            CacheStore.closeQuietly((CacheStore.Snapshot) null);
        }
    }

    /**
     * 获取缓存路径
     *
     * @param url 缓存key
     * @return 缓存路径，没有则为空串
     */
    public String getPath(String url) {
        // Resolves in two steps, the in-memory index first and then the disk. A disk hit is
        // written back to the index so later calls skip the file check.
        String key = hashKey(url);

        // 先从LRU缓存中获取路径
        String cachedPath = pathIndex.get(key);

        if (!TextUtils.isEmpty(cachedPath)) {
            return cachedPath;
        }

        String diskPath = cacheDir.getAbsolutePath() + File.separator + key;
        File file = new File(diskPath);
        if (file.exists()) {
            String path = file.getAbsolutePath();

            pathIndex.put(key, path);
            return path;
        }

        // An empty string, not null, signals a miss.
        return "";
    }

    /**
     * Hash存储key
     *
     * @param key 原始值
     * @return hash后key
     */
    public String hashKey(String key) {
        String cacheKey;
        // Null or empty input maps to the empty key, which hasEntry treats as a miss.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            final MessageDigest mDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 238));
            // getBytes uses the platform default charset, so a URL hashes the same way only under
            // the same charset.
            mDigest.update(key.getBytes());
            // The digest bytes become lowercase hex via toHex. If the digest cannot be produced,
            // the decimal String.hashCode of the input is used instead, so keys from the two paths
            // differ in form.
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception ex) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 判断是否有次级缓存
     *
     * @param url 地址
     * @return true 有 false 没有
     */
    public boolean hasSecondary(String url) {
        return hasEntry(secondaryCache, url);
    }

    /**
     * 判断是否有主缓存
     *
     * @param url 地址
     * @return true 有 false 没有
     */
    public boolean hasMain(String url) {
        return hasEntry(mainCache, url);
    }

    /**
     * 判断是否有第三级缓存
     *
     * @param url 地址
     * @return true 有 false 没有
     */
    public boolean hasTertiary(String url) {
        return hasEntry(tertiaryCache, url);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * get call, giving lazy creation without explicit locking.
     */
    public static class SingletonHolder {
        private static final DiskCache INSTANCE = new DiskCache();

        public static DiskCache get() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例
     *
     * @return 单例实例
     */
    public static DiskCache getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Private, so getInstance is the only way to obtain the object. All stores and the index stay
     * null until init runs.
     */
    private DiskCache() {

    }

    public void init(Context context) {
        // Opens the three stores with limits of 20, 10 and 10 MB and sets up the path index with a
        // limit of 50. For type 4 that limit is an entry count for LruCache, not bytes. openCache
        // catches its own failures, so a store that fails to open stays null while the others
        // still open.
        openCache(1, context, StringDecryptor.decryptString(new byte[]{}, 237), 1, 1, 20 * 1024 * 1024L);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 32), 1, 1, 10 * 1024 * 1024L);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 102), 1, 1, 10 * 1024 * 1024L);
        openCache(4, context, StringDecryptor.decryptString(new byte[]{}, 158), 1, 1, 50L);
    }

    private void openCache(int cacheType, Context context, String subDirectory, int appVersion, int valueCount, long maxSize) {
        // The subdirectory string is appended without a separator, so it has to carry its own
        // leading separator.
        String dirPath = context.getCacheDir().getAbsolutePath() + subDirectory;

        File directory = new File(dirPath);

        if (!directory.exists()) {
            // mkdir creates only the last level. If it fails, the existence check below skips
            // setup and the field stays null.
            directory.mkdir();
        }

        if (directory.exists()) {
            try {
                // cacheType selects the field that receives the result: 1 main, 2 secondary, 3
                // tertiary, 4 the unzip directory and its index.
                if (cacheType == 1) {
                    mainCache = CacheStore.open(directory, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    secondaryCache = CacheStore.open(directory, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    tertiaryCache = CacheStore.open(directory, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    cacheDir = directory;
                    pathIndex = new LruCache<String, String>((int) maxSize) {

                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            // LruCache calls this for evictions, explicit removals and
                            // replacements. Only an eviction deletes the file, so re-putting a key
                            // with a new path keeps the old file on disk.
                            LogUtil.d(getTag(), key + StringDecoder.decode(new byte[]{}, 213) + oldValue + StringDecoder.decode(new byte[]{}, 186) + newValue);
                            // 只有被驱逐时才删除文件
                            if (evicted) {
                                ZipUtils.deleteInBackground(oldValue);
                            }
                        }
                    };

                    // Seeds the index from files already on disk, naming each entry after its file
                    // so the keys match hashKey output. With more than 50 files, the earliest
                    // inserted are evicted and their files deleted.
                    for (File file : directory.listFiles()) {
                        pathIndex.put(file.getName(), file.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 90) + e.getMessage());
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 207) + e.getMessage());
            }
        }
    }

    /**
     * 缓存
     *
     * @param url         地址
     * @param inputStream 内容
     * @return 是否成功
     */
    public boolean putMain(String url, InputStream inputStream) {
        return putInto(mainCache, url, inputStream);
    }

    /**
     * 缓存
     *
     * @param url         地址
     * @param inputStream 内容
     * @return 是否成功
     */
    public boolean putSecondary(String url, InputStream inputStream) {
        return putInto(secondaryCache, url, inputStream);
    }

    public boolean putInto(CacheStore cache, String url, InputStream inputStream) {
        // A store that failed to open, or was never opened, yields false without touching the
        // stream.
        if (cache == null) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 136));
            return false;
        }
        boolean cacheResult = false;
        String key = hashKey(url);
        CacheStore.Editor editor = null;
        Closeable bufferedInputStream = null;
        Closeable bufferedOutputStream = null;
        try {
            // With no editor, nothing is written and the caller's stream stays open. The store is
            // still flushed and the result stays false.
            editor = cache.edit(key);
            if (editor != null) {
                OutputStream dst = editor.newOutputStream(0);
                bufferedOutputStream = new BufferedOutputStream(dst, 8 * 1024);
                // Copies one byte at a time through 8 KB buffers on both sides, so the underlying
                // streams are read and written in blocks.
                bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
                int b;
                while ((b = ((BufferedInputStream) bufferedInputStream).read()) != -1) {
                    ((BufferedOutputStream) bufferedOutputStream).write(b);
                }
                ((BufferedOutputStream) bufferedOutputStream).flush();
                // The flush above puts every buffered byte into the entry before commit publishes
                // it.
                editor.commit();
                cacheResult = true;
            }
            cache.flush();
        } catch (IOException e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 53) + e.getMessage());
            try {
                if (editor != null) {
                    // On an I/O failure the edit is aborted so the partial entry is not committed.
                    // Other exception types skip the abort.
                    editor.abort();
                }
            } catch (Exception ex) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 224) + e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 201) + e.getMessage());
        } finally {
            try {
                // Closing the buffered input also closes the caller's stream, so this method owns
                // that stream whenever an editor was obtained.
                IoUtils.close(bufferedOutputStream);
                IoUtils.close(bufferedInputStream);
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 170) + e.getMessage());
            }
        }

        return cacheResult;
    }

    /**
     * 得到缓存目录
     *
     * @param context 上下文
     * @return 返回全路径
     */
    public String getTertiaryPath(Context context, String url) {
        // The path is built only for existing entries. It joins the app cache directory, two fixed
        // segments, the hashed key and a fixed suffix, and is not checked on disk.
        if (hasTertiary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 197) + StringDecoder.decode(new byte[]{}, 48) + hashKey(url) + StringDecryptor.decryptString(new byte[]{}, 28);
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 51) + e.getMessage());
            }
        }

        return "";
    }

    /**
     * 得到缓存目录
     *
     * @param context 上下文
     * @return 返回全路径
     */
    public String getSecondaryPath(Context context, String url) {
        // Same rule as getTertiaryPath, using the secondary store's own segments and suffix.
        if (hasSecondary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 17) + StringDecoder.decode(new byte[]{}, 108) + hashKey(url) + StringDecryptor.decryptString(new byte[]{}, 87);
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 193) + e.getMessage());
            }
        }

        return "";
    }

    public boolean hasEntry(CacheStore cache, String url) {
        // Empty URLs are rejected before hashing, so they never reach the store.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (cache == null) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 248));
            return false;
        }

        boolean result = false;
        CacheStore.Snapshot snapshot = null;
        try {
            String key = hashKey(url);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // A non-null snapshot means the key exists. Only presence is needed, so the snapshot
            // is closed in finally.
            snapshot = cache.get(key);
            result = snapshot != null;
        } catch (IOException e) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 243) + e.getMessage());
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 194) + e.getMessage());
        } finally {
            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 230) + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 筛选出没有缓存的链接
     *
     * @param urls 链接
     * @return 结果
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        // Returns null, not an empty list, for null or empty input. Otherwise it keeps input
        // order, and a duplicate uncached URL appears once per occurrence.
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>();

        for (String url : urls) {
            if (!hasMain(url)) {
                list.add(url);
            }
        }

        return list;
    }

    public Bitmap decodeBitmap(String url) {
        // Decodes the whole main-store entry at full size. Returns null for an empty URL, a
        // missing store, a miss, undecodable data or any exception.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 10));
            return null;
        }

        CacheStore.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 224) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 81) + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * 计算Bitmap Sample Size
     */
    public int calculateSampleSize(String url, float width, float height) {
        // With neither target dimension set there is nothing to fit, so no downsampling is asked
        // for.
        if (TextUtils.isEmpty(url) || (width == 0 && height == 0)) {
            return 1;
        }

        if (mainCache == null) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 182));
            return 1;
        }

        CacheStore.Snapshot snapshot = null;
        InputStream inputStream = null;

        int sampleSize = 1;

        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                // Each factor is how many target widths or heights fit in the image, rounded down.
                // For a 1000x600 image and a 300x200 target, 1000/300 floors to 3 and 600/200 is
                // 3. A zero target dimension gives a factor of 1, so with only one dimension set
                // the minimum, and the result, is 1.
                int widthFactor = width == 0 ? 1 : (int) Math.floor(options.outWidth / width);
                int heightFactor = height == 0 ? 1 : (int) Math.floor(options.outHeight / height);

                // The smaller factor keeps both sides at least the target size. For 1000x600 into
                // 200x300, the factors 5 and 2 give 2.
                sampleSize = Math.min(widthFactor, heightFactor);

                // A factor of 0 or less, as for an image smaller than the target, is raised to 1.
                if (sampleSize <= 1) {
                    sampleSize = 1;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 197) + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 27) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 15) + e.getMessage());
            }
        }
        return sampleSize;
    }

    public Bitmap decodeScaledBitmap(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 202));
            return null;
        }

        CacheStore.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                // A sampleSize of 1 or less decodes at full size. Larger values ask BitmapFactory
                // for a reduced image; for example, 2 gives about half the width and height.
                if (sampleSize > 1) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 105) + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 66) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 157) + e.getMessage());
            }
        }
        return bitmap;
    }

    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 50));
            return null;
        }

        CacheStore.Snapshot snapshot = null;
        InputStream inputStream = null;
        int[] sizes = null;
        try {
            String key = hashKey(url);
            snapshot = mainCache.get(key);
            // A miss returns null at once. The finally block still runs, but both handles are
            // null, so nothing is closed.
            if (snapshot == null) return null;
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The result is {width, height} taken from the bounds-only decode.
            sizes = new int[2];
            sizes[0] = options.outWidth;
            sizes[1] = options.outHeight;
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 195) + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 249) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, StringDecryptor.decryptString(new byte[]{}, 214) + e.getMessage());
            }
        }
        return sizes;
    }


    public byte[] readBytes(String url) {
        byte[] bytes = null;
        ByteArrayOutputStream dstStream = null;
        CacheStore.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            // A missing store or a miss raises an exception here, which the catch below turns into
            // a null result.
            snapshot = mainCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                dstStream = new ByteArrayOutputStream();
                // The buffer is sized to the whole entry, so a 4096-byte entry uses a 4096-byte
                // buffer. A zero-length entry gives a zero-length buffer; the first read then
                // returns 0 and the result is an empty array.
                int bytesPerBlock = (int) snapshot.getLength(0);
                byte[] bReader = new byte[bytesPerBlock];
                inputStream.mark(bytesPerBlock);
                int length;
                while ((length = inputStream.read(bReader, 0, bytesPerBlock)) > 0) {
                    dstStream.write(bReader, 0, length);
                }
                dstStream.flush();
                bytes = dstStream.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 195) + e.getMessage());
        } finally {
            CacheStore.closeQuietly(snapshot);
            if (dstStream != null) {
                try {
                    dstStream.close();
                } catch (Exception e) {
                    LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 173) + e.getMessage());
                }
            }
        }

        return bytes;
    }

    public int getLength(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        InputStream inputStream = null;
        CacheStore.Snapshot snapshot = null;
        try {
            snapshot = mainCache != null ? mainCache.get(hashKey(url)) : null;
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                if (inputStream != null) {
                    // Returns what available() reports for the entry stream, not a stored length.
                    // A result of -1 means an empty URL, no store, a miss or an error.
                    return inputStream.available();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecryptor.decryptString(new byte[]{}, 224) + e.getMessage());
        } finally {
            try {
                // Closes the stream and the snapshot in one call, whichever of them were opened.
                IoUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecryptor.decryptString(new byte[]{}, 0) + e.getMessage());
            }
        }
        return -1;
    }

    public void getImageSizeAsync(String url, int timeOut, CacheCallback callback) {
        //非法参数
        if (TextUtils.isEmpty(url) || mainCache == null) {
            // Invalid input with a callback is answered at once, on the calling thread, with a
            // null result.
            if (callback != null) {
                callback.onResult(url, null);
                return;
            }
        }
        // Otherwise the URL, timeout and callback go into a CacheTask that runs on ThreadPool
        // rather than on the caller's thread.
        CacheTask task = new CacheTask(url, timeOut, callback);
        ThreadPool.execute(task);
    }

    public void loadAsync(String url, int timeOut, CacheCallback callback) {
        //非法参数
        if (TextUtils.isEmpty(url) || mainCache == null) {
            if (callback != null) {
                callback.onResult(url, null);
                return;
            }
        }
        // Builds the same kind of task from the same arguments as getImageSizeAsync.
        CacheTask task = new CacheTask(url, timeOut, callback);
        ThreadPool.execute(task);
    }

    private String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255 before formatting; for example,
            // byte -1 becomes 255 and prints as ff.
            String hex = Integer.toHexString(data[i] & 0xFF);
            // Single-digit values get a leading zero so that each byte takes two characters; for
            // example, 10 prints as 0a, and a 16-byte digest yields 32 characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
