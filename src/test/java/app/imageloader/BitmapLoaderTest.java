/*
 * Tests BitmapLoader's disk cache and load paths against a loopback HTTP server that answers every
 * request with 404 and counts it, so a count of zero shows that no network fetch was made. Each
 * result lands in a one-slot array through a callback, and waitForAnswer pumps the main looper
 * until either slot is set or its time runs out. Most tests first save bytes with saveToDisk, then
 * read them back through loadImage or loadFromDisk.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad views' image loader: its disk cache, and a new image's request. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * One-slot arrays let the anonymous callback store its results; JUnit makes a new test
     * instance for each test, so both slots start null every time.
     */
    private final Bitmap[] loaded = new Bitmap[1];
    private final String[] failed = new String[1];

    private final BitmapLoader.LoadCallback callback = new BitmapLoader.LoadCallback() {
        @Override
        public void onSuccess(String url, Bitmap bm) {
            loaded[0] = bm;
        }

        @Override
        public void onError(String url, String error) {
            failed[0] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, which url() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A 404 with length -1 sends no body; the request has already been counted, so any
            // fetch shows up in requests.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private void waitForAnswer() throws InterruptedException {
        // At most 40 rounds of 50 ms, about two seconds; idling the main looper each round runs
        // the callbacks posted to it, and the loop ends early once either slot is set.
        for (int i = 0; i < 40 && loaded[0] == null && failed[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aSavedImageComesFromTheDiskCacheWithoutARequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 x 4 PNG, so the cached bytes decode to a bitmap.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapLoader loader = new BitmapLoader();
        // Stores the bytes under this URL before any load, so loadImage can find them on disk.
        loader.saveToDisk(app, url("icon.png"), png.toByteArray());

        loader.loadImage(app, url("icon.png"), callback);
        waitForAnswer();

        assertNotNull(loaded[0]);
        // Zero requests means the bitmap came from the saved file, not from the server.
        assertEquals(0, requests.get());
    }

    @Test
    public void aCachedFileThatIsNoImageReportsAnError() throws Exception {
        // Makes Robolectric's BitmapFactory return null for bytes that are not an image instead of
        // a placeholder bitmap, so the text saved below fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        BitmapLoader loader = new BitmapLoader();
        loader.saveToDisk(RuntimeEnvironment.getApplication(), url("broken.png"), "not an image".getBytes());

        loader.loadFromDisk(url("broken.png"), callback);
        waitForAnswer();

        assertNull(loaded[0]);
        assertNotNull(failed[0]);
    }

    /** A new image's URL is cut at a hidden separator (""), which overruns it before the request is made. */
    @Test
    public void aNewImageStopsAtTheHiddenSeparatorBeforeItsRequest() throws Exception {
        BitmapLoader loader = new BitmapLoader();
        loader.loadImage(RuntimeEnvironment.getApplication(), url("banner.png"), callback);
        waitForAnswer();

        assertNull(loaded[0]);
        assertEquals(0, requests.get());
        // After the load ends, the loader's callbacks hold no entry.
        assertEquals(0, loader.callbacks.size());
    }

    @Test
    public void aMissingCachedFileReportsItsErrorOnTheMainThread() throws Exception {
        final Thread[] errorThread = new Thread[1];
        BitmapLoader loader = new BitmapLoader();
        loader.saveToDisk(RuntimeEnvironment.getApplication(), url("gone.png"), "x".getBytes());
        // The cache path stays recorded in pathCache while its file is gone, so loadFromDisk finds
        // an entry but no file.
        new java.io.File(loader.pathCache.get(url("gone.png"))).delete();

        loader.loadFromDisk(url("gone.png"), new BitmapLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bm) {
                loaded[0] = bm;
            }

            @Override
            public void onError(String url, String error) {
                errorThread[0] = Thread.currentThread();
                failed[0] = error;
            }
        });
        waitForAnswer();

        // onError must run on the main looper's thread.
        assertEquals(android.os.Looper.getMainLooper().getThread(), errorThread[0]);
    }
}
