/*
 * Tests an app download in two layers: ApkDownloader, which turns a finished download into a
 * button state after checking the file's MD5, and the download engine under it, driven through
 * DownloadManager with a loopback server that serves a fixed package body at any path ending in
 * /app.apk and 404 for other paths. A listener added in setup records every status the engine
 * reports into a list, and waitFor polls that list while idling the main looper. It also covers
 * the engine's priority threads, its network probe and its background task queue.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.ic.dm.thread.PriorityHandlerThread;
import com.vivo.ic.dm.thread.PriorityThread;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.util.DownloadHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.ic.dm.config.NetworkProbe;
import com.vivo.ic.dm.thread.BackgroundTasks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** An ad app's download: the downloader from its button state, and the download engine under it. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    /**
     * The bytes served for the package; the checksum tests write the same bytes straight to the
     * destination.
     */
    private static final byte[] APK = "PK-an-app-package".getBytes();
    private HttpServer server;
    private String url;
    /**
     * Counts every request the server gets, so a test can show nothing was fetched.
     */
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Copy-on-write because the engine reports statuses from its own threads while the test thread
     * reads the list.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * Kept so teardown can remove this same listener from the engine's singleton and stop it
     * recording into a later test.
     */
    private DownloadManager.Listener listener;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            // Any path ending in /app.apk is found; the url plus ".missing" ends in .apk.missing
            // and gets 404.
            boolean found = exchange.getRequestURI().getPath().endsWith("/app.apk");
            // A length of -1 tells HttpServer there is no body, used for the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            if (found) {
                exchange.getResponseBody().write(APK);
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-app");
        listener = new DownloadManager.Listener() {
            public void onProgress(long id, String u, long downloaded, long total) { }
            public void onStatusChanged(long id, String u, int status) { statuses.add(status); }
        };
        DownloadManager.getInstance().addListener(listener);
    }

    @After
    public void stopServer() {
        DownloadManager.getInstance().removeListener(listener);
        server.stop(0);
    }

    /**
     * An ad item whose app info points its download at the server's url with the given checksum.
     */
    private AdItem item(String checksum) throws Exception {
        return new AdItem(new JSONObject().put("title", "Game").put("appInfo", new JSONObject()
                .put("packageName", "com.example.game").put("title", "Game").put("tipText", "tip")
                .put("downloadUrl", url).put("checksum", checksum)));
    }

    private void waitFor(int status) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Waits up to five seconds, then returns either way, leaving the caller's assertions to
        // report a timeout.
        while (!statuses.contains(status) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // An app ad's download button goes through DownloadHelper to the app's downloader. The task the
    // downloader hands the engine is keyed by hidden strings, so the engine finds no url in it: the
    // download stops there and the failure toast shows the app.
    @Test
    public void aDownloadClickStopsAtTheTasksHiddenKeys() throws Exception {
        AdModel ad = new AdModel(new JSONObject().put("adId", "ad-1").put("appInfo", new JSONObject()
                .put("name", "Game").put("packageName", "com.example.game").put("downloadUrl", url)));
        AdClickData click = AdClickData.create(1, 1, 1, 1, false, RequestConfig.AdPositionType.DEFAULT);

        int result = DownloadHelper.download(RuntimeEnvironment.getApplication(), ad, click);
        long end = System.currentTimeMillis() + 3000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // download still reports RESULT_DOWNLOAD although the download stopped.
        assertEquals(DownloadHelper.RESULT_DOWNLOAD, result);
        assertEquals("Game", ShadowToast.getTextOfLatestToast());
        // No request reached the server and no file was written at the destination.
        assertEquals(0, served.get());
        assertFalse(new File(DownloadUtils.getDestination(url)).exists());
    }

    @Test
    public void theEngineWritesTheServedFile() throws Exception {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadUtils.getDestination(url));
        // start returns the download's id, which findDownloadId then gives back for the package
        // and url.
        long id = DownloadManager.getInstance().start(values);
        waitFor(Downloads.Impl.STATUS_SUCCESS);

        assertEquals(id, DownloadUtils.findDownloadId("com.example.game", url));
        // The first status reported is RUNNING, ahead of SUCCESS.
        assertEquals(Downloads.Impl.STATUS_RUNNING, (int) statuses.get(0));
        assertTrue(statuses.contains(Downloads.Impl.STATUS_SUCCESS));
        assertArrayEquals(APK, Files.readAllBytes(new File(DownloadUtils.getDestination(url)).toPath()));

        // Cancelling a finished download also deletes its file.
        DownloadManager.getInstance().cancel(id);
        assertFalse(new File(DownloadUtils.getDestination(url)).exists());
    }

    @Test
    public void aMissingFileOnTheServerIsADownloadError() throws Exception {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url + ".missing");
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadUtils.getDestination(url + ".missing"));
        DownloadManager.getInstance().start(values);
        // Waits for 404 itself: the engine reports the server's HTTP status as the download
        // status.
        waitFor(404);

        // The last status reported counts as an error.
        assertTrue(Downloads.Impl.isStatusError(statuses.get(statuses.size() - 1)));
    }

    private void writeApk() throws Exception {
        // Puts the package where the engine would write it, so the checksum tests need no
        // download.
        File file = new File(DownloadUtils.getDestination(url));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(APK);
        out.close();
    }

    @Test
    public void aFinishedPackageWithTheWrongChecksumIsDeletedAsAnError() throws Exception {
        writeApk();
        // A checksum that differs from the package's MD5.
        ApkDownloader downloader = new ApkDownloader(item("0123456789abcdef0123456789abcdef"));
        // Reports SUCCESS as the engine would; idling the main looper lets work posted there run.
        downloader.completeDownload(Downloads.Impl.STATUS_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Button state 5, and the package file is deleted.
        assertEquals(5, downloader.getButtonState());
        assertFalse(new File(DownloadUtils.getDestination(url)).exists());
    }

    @Test
    public void aFinishedPackageThatChecksOutWaitsForItsInstall() throws Exception {
        writeApk();
        // Computes the package's MD5 as 32 lowercase hex digits, two per byte through %02x.
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        StringBuilder sum = new StringBuilder();
        for (byte b : md5.digest(APK)) {
            sum.append(String.format("%02x", b));
        }
        ApkDownloader downloader = new ApkDownloader(item(sum.toString()));
        downloader.completeDownload(Downloads.Impl.STATUS_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Button state 4 and isInstalled true; the kept file is deleted by hand afterwards so
        // later tests start without it.
        assertEquals(4, downloader.getButtonState());
        assertTrue(downloader.isInstalled(Downloads.Impl.STATUS_SUCCESS));
        new File(DownloadUtils.getDestination(url)).delete();
    }

    @Test
    public void highPriorityThreadsRunAboveTheDefaultPriority() throws Exception {
        // A static flag, set for this test only; the finally block resets it for other tests.
        PriorityThread.highPriority = true;
        try {
            HandlerThread thread = new PriorityHandlerThread("dm");
            thread.start();
            final int[] priority = new int[1];
            final CountDownLatch ran = new CountDownLatch(1);
            new Handler(thread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Read on the looper's own thread; Android priority numbers count down, so a
                    // value below THREAD_PRIORITY_DEFAULT means a higher priority.
                    priority[0] = Process.getThreadPriority(Process.myTid());
                    ran.countDown();
                }
            });
            assertTrue(ran.await(5, TimeUnit.SECONDS));
            thread.quit();
            assertTrue(priority[0] < Process.THREAD_PRIORITY_DEFAULT);
            // The same check for a plain PriorityThread instead of a handler thread.
            Thread pooled = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    priority[0] = Process.getThreadPriority(Process.myTid());
                }
            });
            pooled.start();
            pooled.join();
            assertTrue(priority[0] < Process.THREAD_PRIORITY_DEFAULT);
        } finally {
            PriorityThread.highPriority = false;
        }
    }

    @Test
    public void aNoContentAnswerFromTheProbeCountsAsANetwork() throws Exception {
        // the probe's header names are hidden, so it is answered by a plain socket that takes any request
        final ServerSocket probeServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Backlog 1 on loopback; this thread accepts a single connection and then ends.
        new Thread(() -> {
            try (Socket socket = probeServer.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads and discards the request up to its blank line before answering.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                // 204 with Connection: close and no body.
                socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        NetworkProbe probe = NetworkProbe.getSecondaryInstance();
        // Points the probe's public field at the local server.
        probe.probeUrl = "http://127.0.0.1:" + probeServer.getLocalPort() + "/probe";
        assertTrue(probe.isNetworkAvailable(RuntimeEnvironment.getApplication()));
        probeServer.close();
    }

    @Test
    public void aDelayedPostFromTheBackgroundThreadWaitsItsDelay() throws Exception {
        // ran[0] is set if the delayed task runs; ran[1] records what ran[0] was right after
        // posting it.
        final boolean[] ran = new boolean[2];
        final CountDownLatch posted = new CountDownLatch(1);
        final Runnable later = new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        };
        BackgroundTasks.post(new Runnable() {
            @Override
            public void run() {
                // Posts the task with a 60-second delay from inside a background task.
                BackgroundTasks.postDelayed(later, 60000, 5);
                // Read on the same thread just after posting, so a delayed post that ran at once
                // would show here as true.
                ran[1] = ran[0];
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Cancels the 60-second task so it does not run after the test.
        BackgroundTasks.cancel(later);
        assertFalse(ran[1]);
    }
}
