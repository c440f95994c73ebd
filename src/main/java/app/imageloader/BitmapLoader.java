/*
 * Loads images by URL for callers. It uses an OkHttp client to download, a map from URL to file
 * path as a disk cache in an app-private directory, and a per-URL callback set so that concurrent
 * requests for one URL share one download. load sends disk hits to a DiskLoadTask; otherwise it
 * registers the callback, and only the first caller for a URL enqueues a request. The response
 * handler runs on OkHttp's callback thread. It measures the image, then either downsamples,
 * recompresses and saves it, or saves the raw bytes, and finally calls deliverBitmap or
 * notifyError. Those post to the main handler, fan out to every registered callback and drop the
 * URL's entry.
 */
package app.imageloader;

import app.asset.crypto.HashUtils;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.registry.InstanceRegistry;
import app.task.TaskExecutor;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

/**
 * 图片加载器：网络下载、磁盘缓存与回调分发。
 */
public class BitmapLoader extends InstanceRegistry {
    public OkHttpClient client;
    /**
     * Maps the original, unencoded URL to the absolute path of its saved file. It holds at most
     * 500 entries, and an evicted entry leaves its file on disk. Entries exist only in this
     * object's memory.
     */
    public LruCache<String, String> pathCache;
    /**
     * A key is present while a download for that URL is in flight. The set holds every caller
     * waiting on it, and the key is removed after delivery or error.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> callbacks;
    /**
     * Each instance starts with empty path and callback maps, so nothing on disk counts as cached
     * until this instance saves it.
     */
    @Deprecated
    public BitmapLoader() {
        this.client = new OkHttpClient();
        // 磁盘缓存：路径缓存
        this.pathCache = new LruCache<>(500);
        this.callbacks = new ConcurrentHashMap<>();
        // 创建后未被使用
        new LruCache<>(500);
    }

    /**
     * On the network path, onSuccess gets a copy that the callback owns. On the disk path it gets
     * the decoded bitmap itself. Calls come through the main handler, except the immediate error
     * from loadFromDisk, which runs on the caller's thread.
     */
    public interface LoadCallback {
        void onSuccess(String url, final Bitmap bm);
        void onError(String url, String error);
    }

    // 判断路径部分是否需要 URL 编码
    public boolean needsEncoding(String url) {
        // The pattern is compiled on every call, and find() succeeds if any part of the input
        // matches, not only the whole string.
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 95));
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    // 获取单例
    public static BitmapLoader instance() {
        return (BitmapLoader) InstanceRegistry.getInstance(BitmapLoader.class);
    }

    public void load(Context context, String url, LoadCallback callback) {
        // 1. 只检查磁盘缓存（不检查或写入内存缓存）
        if (isCached(url)) {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 88) + url);
            // A disk hit bypasses the callbacks map, so this callback is not grouped with any
            // in-flight download of the same URL.
            loadFromDisk(url, callback);
        } else {
            // An entry means an earlier caller already started this download, so the callback
            // joins that set and is served by the same response. A CopyOnWriteArraySet keeps only
            // one copy of a callback added twice.
            if (callbacks.containsKey(url)) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 55), StringDecryptor.decryptString(new byte[]{}, 250) + url);
                CopyOnWriteArraySet<LoadCallback> cbList = callbacks.get(url);
                // Covers the entry being removed between the containsKey check and this get.
                if (cbList == null) {
                    cbList = new CopyOnWriteArraySet<LoadCallback>();
                    callbacks.put(url, cbList);
                }
                cbList.add(callback);
            } else {
                try {
                    String validUrl = url;
                    String domain = "";
                    String path = "";
                    // lastIndexOf gives -1 when the StringDecoder separator is absent, making nL
                    // 0, and the URL is used as is. Otherwise domain keeps everything up to and
                    // including the last separator, and path is the rest.
                    int nL = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 131)) + 1;
                    if(nL > 0) {
                        domain = validUrl.substring(0, nL);
                        path = validUrl.substring(nL, validUrl.length());
                        // Only the tail after the last separator is encoded, using the charset
                        // named by a StringDecoder string. The maps and the later Glide fallback
                        // keep the original url.
                        path = needsEncoding(path) ? URLEncoder.encode(path, StringDecoder.decode(new byte[]{}, 34)) : path;
                        validUrl = domain + path;
                    }
                    Request request = new Request.Builder().get().url(validUrl).build();
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 249) + url);
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 159), StringDecryptor.decryptString(new byte[]{}, 197) + validUrl);
                    CopyOnWriteArraySet<LoadCallback> cbList = new CopyOnWriteArraySet<LoadCallback>();
                    cbList.add(callback);
                    // The set is registered before enqueue because deliverBitmap and notifyError
                    // return early when the URL has no entry.
                    callbacks.put(url, cbList);
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            notifyError(url, StringDecryptor.decryptString(new byte[]{}, 45) + e.getMessage());
                        }
                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            try {
                                ResponseBody body = response.body();
                                // Reads the whole body into memory. A null body throws here and is
                                // caught below, which reports an error to the callbacks.
                                byte[] originalBytes = body.bytes();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true; // 只解码边界，不加载全图
                                ByteArrayInputStream tempStream = new ByteArrayInputStream(originalBytes);
                                // With inJustDecodeBounds set, only outWidth and outHeight are
                                // filled and no pixel memory is allocated.
                                BitmapFactory.decodeStream(tempStream, null, options); // 仅解码边界
                                tempStream.close();
                                // Counts 81920-byte blocks minus one. For example, 50,000 bytes
                                // gives 0 - 1 = -1 and 200,000 bytes gives 2 - 1 = 1.
                                int loopCnt = originalBytes.length/(81920)-1;
                                // Targets about 512*512 = 262,144 pixels. A 2000x1500 image gives
                                // ceil(sqrt(3,000,000 / 262,144)) = ceil(3.38) = 4, which is
                                // already a power of two.
                                int inSampleSize = computePowerOfTwoSampleSize(options,-1,512*512);
                                options.inSampleSize = inSampleSize;
                                if(inSampleSize > 1){
                                    // Estimates the decoded size by dividing the byte count by the
                                    // square of the sample size. For example, 200,000 bytes at
                                    // size 4 gives 12,500 / 81920 - 1 = -1.
                                    loopCnt = (originalBytes.length/inSampleSize/inSampleSize)/(81920)-1;
                                }
                                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 240) + formatSize(originalBytes.length));
                                if (loopCnt > 1) {
                                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 250) + options.inSampleSize);
                                }
                                // 二次加载位图（仅全加载）
                                options.inJustDecodeBounds = false; // 全加载
                                // The raw-save branch runs only when the sample size is 1 and the
                                // download is under 81920 bytes, which makes loopCnt -1. Every
                                // other image is decoded with sampling and recompressed.
                                if (inSampleSize >= 2 || loopCnt >= 0) {
                                    ByteArrayInputStream decodeStream = new ByteArrayInputStream(originalBytes);
                                    // Each side is divided by inSampleSize, so the 2000x1500
                                    // example decodes to 500x375.
                                    Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
                                    decodeStream.close();
                                    if (bitmap != null) {
                                        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 199));
                                        // Saves the re-encoded bytes and records the path before
                                        // delivery, so the next load of this URL is a disk hit.
                                        compressBitmap(context, 90, url, bitmap);
                                        if (bitmap != null) {
                                            // deliverBitmap recycles this bitmap after copying it
                                            // for each callback.
                                            deliverBitmap(url, bitmap);
                                            return;
                                        }
                                    } // 位图加载失败
                                } else {
                                    // 网图尺寸较小，无需二次采样，直接保存网络响应字节数组到磁盘
                                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 18));
                                    // Small images are stored as downloaded, keeping their
                                    // original format.
                                    saveToDisk(context, url, originalBytes); // 保存
                                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 58), StringDecryptor.decryptString(new byte[]{}, 61) + pathCache.get(url));
                                    File diskCache = new File(pathCache.get(url));
                                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 86),diskCache.exists() +  StringDecryptor.decryptString(new byte[]{}, 176) + pathCache.get(url) + StringDecoder.decode(new byte[]{}, 156) + diskCache.getTotalSpace());
                                    // Reads the saved file back to check that it decodes, which
                                    // decodes the whole image a second time.
                                    if(BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                                        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 216));
                                        decodeBytes(originalBytes);
                                    }
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(originalBytes);
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                    inputStream.close();
                                    if (bitmap != null) {
                                        deliverBitmap(url, bitmap);
                                        return;
                                    } else {
                                        // As a last resort, Glide fetches the original url again.
                                        // get() blocks this OkHttp callback thread until Glide
                                        // finishes, and any failure leaves resource null.
                                        Future<Bitmap> target = Glide.with(context).asBitmap().load(url).submit();
                                        Bitmap resource = null;
                                        try {
                                            resource = target.get(); // 阻塞当前线程，直到资源就绪
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                        if (resource != null) {
                                            deliverBitmap(url, resource);
                                            return;
                                        }
                                    }
                                }
                                // Reached when the sampled decode returns null or the Glide
                                // fallback yields nothing.
                                notifyError(url, StringDecoder.decode(new byte[]{}, 3));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                notifyError(url, StringDecryptor.decryptString(new byte[]{}, 130) + e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Errors thrown before or during enqueue, such as from URL encoding or request
                    // building, are routed here.
                    notifyError(url, StringDecryptor.decryptString(new byte[]{}, 63) + e.getMessage());
                }
            }
        }
    }

    /**
     * 成功回调：向每个回调分发位图副本，之后回收原位图
     */
    public final void deliverBitmap(String url, final Bitmap bitmap) {
        // Checked on the calling thread. With no entry, nobody is waiting, and nothing is posted
        // or recycled.
        if(!callbacks.containsKey(url)) return;
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArraySet<LoadCallback> cbList = callbacks.get(url);
                if(cbList != null && cbList.size() > 0) {
                    for(LoadCallback iter : cbList) {
                        try {
                            // Each callback gets its own mutable RGB_565 copy, because the
                            // original is recycled below. copy returns null when the conversion
                            // cannot be made, which is reported as an error to that callback only.
                            Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565,true);
                            if(newBitmap != null) {
                                iter.onSuccess(url, newBitmap);
                            } else {
                                iter.onError(url, StringDecoder.decode(new byte[]{}, 6));
                            }
                        } catch (Exception e) {
                            iter.onError(url, StringDecoder.decode(new byte[]{}, 61));
                        }
                    }
                    // 遍历结束后再清空
                    cbList.clear();
                    // Runs only after every callback has received its copy.
                    if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Removing the key lets the next load for this URL start over, either from disk or
                // with a new download.
                removeCallbacks(url);
            }
        });
    }

    /**
     * 回调异常
     */
    public final void notifyError(String url, final String error) {
        // Same early return and main-handler dispatch as deliverBitmap, with no bitmap to copy or
        // recycle.
        if(!callbacks.containsKey(url)) return;
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArraySet<LoadCallback> cbList = callbacks.get(url);
                if(cbList != null && cbList.size() > 0) {
                    for(LoadCallback iter : cbList) {
                        iter.onError(url, error);
                    }
                    // 遍历结束后再清空
                    cbList.clear();
                }
                removeCallbacks(url);
            }
        });
    }

    /**
    * 移除回调
    */
    public final void removeCallbacks(String url){
        callbacks.remove(url);
    }

    /**
     * 计算初始采样率
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // lowerBound is the smallest factor that brings the pixel count down to maxNumOfPixels.
        // upperBound is the largest factor that keeps both sides at least minSideLength, or 128
        // when that limit is -1.
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two bounds conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        }

        // Both callers pass -1 here, so their result is lowerBound. A zero width or height makes
        // it 0, which the rounding below turns into 1.
        if (minSideLength == -1) {
            return  lowerBound;
        }

        return upperBound;
    }

    // 计算缩放比例（BitmapFactory.Options.inSampleSize="1,2,4,8,16,32,..."）
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        // 强制为2的幂次方：向上取最近的2^n
        int roundedSize = 1;
        // Rounds up to a power of two. For example, 3 becomes 4, 5 becomes 8, and 0 or 1 stays 1.
        if (initialSize <= 8) { // 小数值优化：2,4,8,...
            while (roundedSize < initialSize) {
                roundedSize <<= 1; // 等价于*=2
            }
        } else { // 大数值转换：8的倍数
            // Above 8 the value is rounded up to a multiple of 8: 9 becomes 16 and 20 becomes 24.
            // BitmapFactory rounds a sample size that is not a power of two down to one when
            // decoding.
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    public final void loadFromDisk(final String url, final LoadCallback callback) {
        // With no recorded path, the error is given at once on the calling thread rather than
        // posted.
        if(pathCache == null || pathCache.get(url) == null) {
            callback.onError(url, StringDecoder.decode(new byte[]{}, 152));
            return;
        }
        // The callback goes straight into the task, not through the callbacks map.
        TaskExecutor.getInstance().submit(new DiskLoadTask( this,url, callback));
    }

    /**
     * 确保目录存在；路径缓存为空时清空目录中的文件
     */
    public final void ensureDirectory(File directory) {
        if(!directory.exists()){
            directory.mkdirs();
        } else {
            // An empty path map means this instance knows no file in the directory, so every file
            // there is deleted. This happens on the first save after construction, so files from
            // earlier instances never produce hits.
            if(pathCache.size() == 0){
                File[] files = directory.listFiles();
                // listFiles returns null when the directory cannot be read.
                if(files == null || files.length <= 0) return;
                for(File iter : files){
                    iter.delete();
                }
            }
        }
    }

    public void loadImage(Context context, String url, LoadCallback callback) {
        int defQuality = 2;
        loadImage(context, url, defQuality, callback);
    }

    public void loadImage(Context context, String url, int quality, LoadCallback callback) {
        load(context, url, callback);
    }

    public final boolean isCached(String url) {
        if (pathCache.get(url) != null) {
            // Decodes the whole file just to confirm it is readable, and the bitmap is only tested
            // for null. A recorded path whose file is missing or corrupt counts as a miss and
            // leads to a new download.
            Bitmap diskBitmap = BitmapFactory.decodeFile(pathCache.get(url));
            if (diskBitmap != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 压缩位图并保存到磁盘
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap picBitmap) {
        ByteArrayOutputStream originalStream = null;
        try {
            // 无透明通道时使用 JPEG，否则使用 PNG
            originalStream = new ByteArrayOutputStream();
            // Opaque bitmaps are encoded as JPEG and may shrink by quality steps. Bitmaps with
            // alpha are encoded as PNG, whose quality argument the encoder ignores.
            if (!picBitmap.hasAlpha()) {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 139));
                Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
                // 质量为 90 时先压缩一次，超过 80KB 则每次降低 5 再压缩
                for (; originalStream.toByteArray().length > 81920 && quality > 5 || quality == 90; quality -= 5) {
                    originalStream.reset();
                    picBitmap.compress(fmt, quality, originalStream);
                }
            } else {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 44));
                Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
                picBitmap.compress(fmt, quality, originalStream);
                // A PNG over 81920 bytes is decoded again at a smaller size and re-encoded once,
                // with no further size check.
                if(originalStream.toByteArray().length > 81920) {
                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 190), StringDecryptor.decryptString(new byte[]{}, 11) + formatSize(originalStream.toByteArray().length));
                    // 解码图片：首次边界解码，再全加载
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; // 只解码边界，不加载全图
                    BitmapFactory.decodeStream(new ByteArrayInputStream(originalStream.toByteArray()), null, options); // 仅解码边界
                    // Targets 256*256 = 65,536 pixels. A 1000x800 PNG gives ceil(sqrt(800,000 /
                    // 65,536)) = ceil(3.49) = 4, so it decodes to 250x200.
                    int inSampleSize = computePowerOfTwoSampleSize(options,-1,256*256);
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false; // 全加载
                    // 使用RGB565格式替代默认的ARGB8888，节省50%内存
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // picBitmap now refers to the smaller decode, and that is what this method
                    // returns.
                    picBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(originalStream.toByteArray()), null, options);
                    originalStream.reset();
                    picBitmap.compress(fmt, quality, originalStream);
                }
            }
            // Whatever bytes are in the stream at this point are saved, whichever branch ran.
            saveToDisk(context, url, originalStream.toByteArray());
            originalStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picBitmap;
    }

    public final void saveToDisk(Context context, String url, byte[] picBytes) {
        // Context.getDir returns an app-private directory, creating it if needed, under a name
        // from StringDecryptor.
        final File directory = context.getDir(StringDecryptor.decryptString(new byte[]{}, 81), Context.MODE_PRIVATE);
        ensureDirectory(directory);
        FileOutputStream outputStream = null;
        try {
            final String hashedName = HashUtils.hashHex(url);
            final File file = new File(directory.getAbsolutePath(), hashedName);
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 206) + file.getAbsolutePath());
            outputStream = new FileOutputStream(file);
            outputStream.write(picBytes);
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 138) + formatSize(file.length()));
            outputStream.flush();
            outputStream.close();
            // The path is recorded only after the write and close succeed. On IOException the map
            // keeps any earlier entry for the URL.
            pathCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            String exC = StringDecryptor.decryptString(new byte[]{}, 91);
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 29), exC + e.getMessage());
        }
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream is = null;
        SoftReference<Bitmap> srf = null;
        try {
            is = new ByteArrayInputStream(bytes);
            // Decodes at full size and reads the result straight back from the SoftReference. The
            // result is null when the bytes do not decode.
            srf = new SoftReference(BitmapFactory.decodeStream(is, null, options));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return srf.get();
    }
    public static String formatSize(long size) {
        // The number pattern and unit suffixes come from StringDecryptor, and each threshold is a
        // power of 1024.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 55));
        String resultSize = StringDecryptor.decryptString(new byte[]{}, 8);
        // Zero returns a fixed string without using the pattern. Negative sizes fall into the next
        // branch.
        if (size == 0) {
            return resultSize;
        } else if (size < 1024) { // 小于1KB
            resultSize = df.format((double) size) + StringDecryptor.decryptString(new byte[]{}, 94);
        } else if (size < 1024 * 1024) { // 小于1MB
            // For example, 1536 bytes takes this branch and formats the value 1.5 before the
            // suffix.
            resultSize = df.format((double) size / 1024) + StringDecryptor.decryptString(new byte[]{}, 21);
        } else if (size < 1024 * 1024 * 1024) { // 小于1GB
            resultSize = df.format((double) size / (1024 * 1024)) + StringDecryptor.decryptString(new byte[]{}, 1);
        } else {
            resultSize = df.format((double) size / (1024 * 1024 * 1024)) + StringDecryptor.decryptString(new byte[]{}, 52);
        }
        return resultSize;
    }
}
