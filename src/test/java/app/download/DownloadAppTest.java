package app.download;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.worker.DownloadTaskManager;
import app.download.worker.DownloadWorker;
import app.sdk.game.AdManager;

/**
 * The game's app download: the facade hands the URL to the download task manager, whose worker runs
 * on WorkManager (Room's AARs in the build). Files would come from the loopback server, which answers
 * with the path asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        DownloadTaskManager.instance = null;
        WorkManagerImpl.setDelegate(null);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    /** The task manager cuts the file name off the URL at a hidden separator (""), which overruns the URL. */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void downloadAppStopsWhereTheFileNameIsCutAtAHiddenSeparator() {
        AdManager.getInstance().downloadApp(url());
    }

    /**
     * The download worker, enqueued as the task manager enqueues it, runs on WorkManager; it stops when it
     * builds the resume (range) header, whose name is a hidden string: no request reaches the server.
     */
    @Test
    public void downloadWorkerRunsOnWorkManagerAndStopsAtTheHiddenRangeHeader() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(new Data.Builder().putString("", url()).build())
                .build();
        WorkManager manager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.enqueue(request);
        WorkInfo info = null;
        for (int i = 0; i < 100 && (info == null || !info.getState().isFinished()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            info = manager.getWorkInfoById(request.getId()).get();
        }
        assertEquals(WorkInfo.State.FAILED, info.getState());
        assertEquals(0, requests.get());
    }
}
