/*
 * Runs a resumable HTTP download as a WorkManager ListenableWorker. startWork wraps
 * downloadInBackground in a future, and downloadInBackground reads the job's input Data and calls
 * download. download opens any existing partial file, sends a range request starting at its
 * length, and streams the body into a RandomAccessFile on OkHttp's callback thread. Progress,
 * completion and errors are posted as TaskEvent objects on the default EventBus, and notifications
 * are shown only when setSave is true. The fields downloadedBytes, outputFile, progress and call
 * are shared between download, its response callback and onStopped, which cancels the call.
 */
package app.download.worker;

import app.notification.NotificationHelper;
import app.asset.crypto.FileOpener;
import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DownloadWorker extends ListenableWorker {
    /**
     * Length of the partial file found by download; it becomes the range start and the write
     * offset for 206 responses, and is 0 when no usable file exists.
     */
    public long downloadedBytes;
    /**
     * Opened in download when the partial file already exists, otherwise opened in onResponse just
     * before writing; closed in the finally block after streaming.
     */
    public RandomAccessFile outputFile;
    /**
     * Highest whole percentage reported so far, starting at 0; a notification update and event go
     * out only when the newly computed percentage is larger.
     */
    public int progress;
    public OkHttpClient client;
    /**
     * The in-flight request, stored so onStopped can cancel it from another thread.
     */
    public Call call;


    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder.decode(new byte[]{}, 152);
    }

    // 包装外部类的访问
    public static void callSaveTask(DownloadWorker worker, boolean setSave, String folderPath, String filename, int progress, int notificationId, String tag) {
        worker.saveTask(setSave, folderPath, filename, progress, notificationId, tag);
    }

    // 包装外部类的访问
    public static int getProgress(DownloadWorker worker) {
        return worker.progress;
    }

    // 包装外部类的访问
    public static int setProgress(DownloadWorker worker, int progress) {
        // Returns the value just assigned so the call can be used inside an expression.
        worker.progress = progress;
        return progress;
    }

    // 包装外部类的访问
    public static void callFinishDownload(DownloadWorker worker, String filePath, String fileName, boolean setSave, boolean setOpenfile) {
        worker.finishDownload(filePath,  fileName, setSave, setOpenfile);
    }

    // 包装外部类的访问
    public static void callUpdateNotification(DownloadWorker worker, int progress, String filename, boolean setSave) {
        worker.updateNotification(progress, filename, setSave);
    }

    // 包装外部类的访问
    public static long getDownloadedBytes(DownloadWorker worker) {
        return worker.downloadedBytes;
    }

    // 包装外部类的访问
    public static RandomAccessFile getOutputFile(DownloadWorker worker) {
        return worker.outputFile;
    }

    // 包装外部类的访问
    public static RandomAccessFile setOutputFile(DownloadWorker worker, RandomAccessFile outputFile) {
        worker.outputFile = outputFile;
        return outputFile;
    }



    /**
     * Within this class, code 1 is posted from the progress loop, 2 after the stream ends, 3 on
     * any failure, and 0 once before streaming starts.
     */
    public void postEvent(TaskEvent event) {
        EventBus.getDefault().post(event);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture calls attachCompleter right away; the future only completes when the completer
        // is set by the callback built in downloadInBackground.
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Nullable
            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {
                return downloadInBackground(completer);
            }
        });
    }


    private Object downloadInBackground(CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges OkHttp outcomes to the work result: any failure completes the future
        // exceptionally, and onResponse completes it with Result.success(). download invokes it
        // only after the body has been written to the end or on an error.
        final Callback callback = new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // 处理下载完成的回调
                completer.set(Result.success());
            }
        };


        // Missing keys fall back to these defaults: setSave false, progress 1, notificationId 1,
        // id -1, setOpenfile true; missing strings come back null.
        Data inputData = getInputData();

        String url = inputData.getString(StringDecryptor.decode(new byte[]{}, 229));
        String path = inputData.getString(StringDecoder.decode(new byte[]{}, 114));
        boolean setSave = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 181), false);
        int progress = inputData.getInt(StringDecoder.decode(new byte[]{}, 110), 1);
        int notificationId = inputData.getInt(StringDecryptor.decode(new byte[]{}, 30), 1);
        long id = inputData.getLong(StringDecryptor.decode(new byte[]{}, 228), -1);
        boolean setOpenfile = inputData.getBoolean(StringDecryptor.decode(new byte[]{}, 242), true);
        String tag = inputData.getString(StringDecoder.decode(new byte[]{}, 11));
        String fileName = inputData.getString(StringDecoder.decode(new byte[]{}, 242));


        // download returns as soon as the request is enqueued, so the worker stays running until
        // the callback settles the future.
        download(url, path, id, tag, fileName, setSave, setOpenfile,progress, notificationId, callback);

        return callback;
    }


    /**
     * Runs on the network callback thread after the last byte is written; it records the finished
     * path through PrefsStore and, depending on the flags, shows the completion notification and
     * opens the file.
     */
    public final void finishDownload(String filePath, String fileName, boolean setSave, boolean setOpenfile) {
        File file = new File(filePath);
        // 在下载完成后发送一个通知（如果设置了setSave标志）
        if (setSave) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(file, fileName);
        }
        // 写入下载文件路径
        PrefsStore.putString(StringDecryptor.decode(new byte[]{}, 110), fileName, filePath);
        // 如果设置了openfile标志，则尝试打开下载完成的文件
        if (setOpenfile) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * Called only from the progress loop, and only when the integer percentage has increased, so
     * the notification is not refreshed for every 2 KB buffer.
     */
    public final void updateNotification(int progress, String filename, boolean setSave) {
        if (setSave) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, filename);
        }
    }

    public final void saveTask(boolean setSave, String folderPath, String filename, int progress, int notificationId, String tag) {
        if (setSave) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(folderPath, filename, tag, progress, notificationId);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        // Cancelling makes OkHttp report an IOException, either through onFailure or from the
        // stream read, so the error event is posted and the future completes exceptionally.
        super.onStopped();
        // 任务被取消或停止时的清理工作
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 119), StringDecryptor.decode(new byte[]{}, 173));
        if (call != null) {
            call.cancel();
        }
    }


    // 断点续传下载，完成后回调 callback
    public void download(final String url, final String path, final long id, final String tag, final String fileName, boolean setSave, boolean setOpenfile, final int progress, final int notificationId, final Callback callback) {
        // An existing non-directory file at this path is treated as a partial download to resume.
        final File file = new File(path + StringDecoder.decode(new byte[]{}, 133));
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 34) + file.getPath());
        try {
            if (!file.exists() || file.isDirectory()) {
                downloadedBytes = 0;
            }else {
                // Its length is the resume offset; for example, a 5,000-byte partial file gives
                // downloadedBytes = 5000.
                outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 99));
                downloadedBytes = outputFile.length();  // 使用 outputFile 获取长度
            }
        } catch (FileNotFoundException e) {
            callback.onFailure(null, e);
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
        Logger.logDebugMessage(StringDecryptor.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 92) + downloadedBytes);//中断时的下载起止位置


        client = new OkHttpClient();
        // The header value wraps downloadedBytes between two decoded strings, asking the server to
        // resume from that offset; with no partial file it starts from 0.
        Request request = new Request.Builder().url(url).header(StringDecryptor.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 159) + downloadedBytes + StringDecoder.decode(new byte[]{}, 45)).build();


        // Assigned before enqueue so onStopped can cancel a request that is already running.
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                postEvent(new TaskEvent(id, 3, (int) id,e.getMessage()));
                callback.onFailure(call, e);
            }

            /**
             分段断点下载
             */
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response)  {
                InputStream inputStream = null;

                int responseCode = response.code();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 181) + responseCode);
                // 206 means the server honoured the offset and data is appended at
                // downloadedBytes; 200 means a full body, rewritten from offset 0; any other code
                // is reported as a failure.
                if (responseCode == 206 || responseCode == 200) {
                    long contentLength  = 0;
                    long totalLength = 0;
                    byte[] buf = new byte[2048];  // 创建 byte 数组用于缓存
                    long startPoint = 0;

                    try {
                        contentLength  = response.body().contentLength();
                        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 91) + contentLength);
                        saveTask(setSave,  tag,  fileName,   progress, notificationId,  url);//下载消息内容

                        float p = 1.0f * contentLength / contentLength * 100;
                        postEvent(new TaskEvent( id, 0, 0, (int)p));//下载进度


                        inputStream = response.body().byteStream();   // 获取输入流

                        // Only reached when no partial file existed, since download otherwise
                        // opened it already.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 167)); // 初始化outputFile
                        }

                        // Example: 5,000 bytes on disk and a 206 with contentLength 15,000 gives
                        // startPoint 5000 and totalLength 20000; after 5,000 more bytes are
                        // written, progress is 10000 / 20000 * 100 = 50.
                        startPoint = responseCode == 200 ? 0 : getDownloadedBytes(DownloadWorker.this);  // 从已下载的位置开始（200 为整个文件，从头写）
                        totalLength = startPoint + contentLength;  // 更新totalLength
                        outputFile.seek(startPoint);  // 设置输出文件的位置

                        while (true) {
                            int len = inputStream.read(buf);

                            // End of stream: the file is finalized and the completion event posted
                            // before the outer callback resolves the work as successful.
                            if (len == -1) {
                                finishDownload(file.getPath(), url, setSave, setOpenfile);
                                postEvent(new TaskEvent(id, 2, file.getPath()));//下载消息内容
                                callback.onResponse(call, response);
                                break;
                            }

                            startPoint += len;  // 更新 startPoint
                            outputFile.write(buf, 0, len);  // 写入数据到outputFile
                            // Computed against the whole file including bytes from earlier
                            // attempts, so a resumed download starts above zero.
                            int progress = (int) (1.0f * startPoint / totalLength * 100);
                            if (progress > getProgress(DownloadWorker.this)) {
                                setProgress(DownloadWorker.this, progress);
                                // The file pointer is the absolute offset written so far and is
                                // sent with the progress event.
                                long t = outputFile.getFilePointer();
                                Logger.logDebug(StringDecryptor.decode(new byte[]{}, 217), StringDecryptor.decode(new byte[]{}, 180) + getProgress(DownloadWorker.this));
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 51) + t);
                                // 发送通知事件
                                callUpdateNotification(DownloadWorker.this, progress, url, setSave);//下载进度
                                postEvent(new TaskEvent(id, 1, progress, t));//下载进度
                            }
                        }

                    } catch (IOException e) {
                        postEvent(new TaskEvent(id, 3, (int) id,e.getMessage()));
                        callback.onFailure(call, e);

                    }finally {
                        // Both streams are closed whether the loop ended normally or threw; close
                        // errors are ignored so they do not replace the outcome already reported.
                        try {
                            if (inputStream != null) {
                                inputStream.close();  // 确保关闭inputStream
                            }
                            if (outputFile != null) {
                                outputFile.close();  // 确保关闭outputFile
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // Only the body object's toString is logged; the body content is not read.
                    ResponseBody bodyResponse = response.body();  // 获取响应体
                    if (bodyResponse != null) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 181), StringDecryptor.decode(new byte[]{}, 147) + bodyResponse.toString());
                    }
                    IOException e = new IOException(response.message());
                    postEvent(new TaskEvent( id, 3, (int)id, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }


}
