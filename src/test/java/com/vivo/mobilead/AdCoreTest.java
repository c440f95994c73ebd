/*
 * Runs the ad SDK's core pieces inside Robolectric, each test beginning with AdSdkManager.init and
 * a loopback server set up as the ad server. Tests drive the disk cache, resource loading, request
 * helpers, the report database, colour quantizing and device-id collection directly, waiting on
 * background work by polling with short sleeps and, where callbacks go to the main thread, idling
 * its looper. The SDK's singletons keep state between tests, so teardown clears the internal id
 * and stops the server, and the test that replaces the database context puts the application back.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.palette.graphics.Palette;

import app.net.LoopbackServer;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.antifraud.thread.HandlerManager;
import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.identifier.OaidManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.LoadListener;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.UrlParams;
import com.vivo.mobilead.util.SdkInfo;
import com.vivo.mobilead.util.color.MedianCutQuantizer;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.vivo.mobilead.antifraud.deviceid.IdStore;

/** The vivo ad SDK's core from its start: ad requests, the disk cache, device ids, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    /**
     * Built per test, so its request count starts at zero; the preload test checks that count.
     */
    private LoopbackServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // the ad server: a loopback server named by the app's setting, answering with the body it got
        server = new LoopbackServer(body -> new Object[]{200, body}, RequestConfig.AD_SERVER_SETTING);
        app = RuntimeEnvironment.getApplication();
        // A failed start fails every test here at setup.
        assertTrue(AdSdkManager.getInstance().init(app, "media-app"));
    }

    @After
    public void stopServer() {
        // Clears the internal id the device-id test waits for, so each test starts without one.
        SdkInfo.getInstance().setInternalId("", 0);
        server.stop();
    }

    @Test
    public void aLaterStartOfTheSameAppOnlyTakesAnAppIdItBrings() {
        // A null app id leaves the id from setup in place, while a later non-null one replaces it;
        // both calls report success.
        assertTrue(AdSdkManager.getInstance().init(app, null));
        assertEquals("media-app", AdSdkManager.getInstance().getAppId());
        assertTrue(AdSdkManager.getInstance().init(app, "other-app"));
        assertEquals("other-app", AdSdkManager.getInstance().getAppId());
    }

    @Test
    public void resourcePreloadReportsItsErrorAndCachesNothing() throws Exception {
        String url = RequestConfig.AD_URL + "material.png";
        final List<AdError> errors = new ArrayList<>();
        final AtomicInteger loaded = new AtomicInteger();

        // call() runs the preload on this thread, so its callbacks have run by the time it
        // returns.
        new PreloadTask(url, url, new LoadListener() {
            @Override
            public void onSuccess() {
                loaded.incrementAndGet();
            }

            @Override
            public void onFailure(AdError error) {
                errors.add(error);
            }
        }).call();

        // the GET's method name is hidden: each of the three tries fails before it is sent
        assertEquals(0, loaded.get());
        assertEquals(1, errors.size());
        // One failure is reported after all tries, carrying code 40216.
        assertEquals(40216, errors.get(0).getCode());
        // The server saw no request and nothing was stored for the URL.
        assertEquals(0, server.count());
        assertFalse(DiskCache.getInstance().hasMain(url));
    }

    @Test
    public void cachedAdResourceIsReadBack() throws Exception {
        // The URL is only a cache key here: the file is put into the cache first, so no server is
        // reached.
        String url = "http://127.0.0.1/ad/material.png";
        byte[] content = "ad material".getBytes("UTF-8");
        assertFalse(DiskCache.getInstance().hasMain(url));
        assertTrue(DiskCache.getInstance().putMain(url, new ByteArrayInputStream(content)));
        assertTrue(DiskCache.getInstance().hasMain(url));

        final AtomicReference<File> loaded = new AtomicReference<>();
        ResourceLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {
            @Override
            public void onFileLoaded(String u, byte[] bytes, File file) {
                loaded.set(file);
            }
        });
        // Up to 100 rounds of 20 ms, about two seconds, idling the main looper each round so the
        // callback can be delivered.
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(loaded.get());
        // Both the loaded file and readBytes give back the bytes that were stored.
        assertArrayEquals(content, Files.readAllBytes(loaded.get().toPath()));
        assertArrayEquals(content, DiskCache.getInstance().readBytes(url));
    }

    @Test
    public void diskCacheDropsItsOldestEntriesPastItsSize() throws Exception {
        // 21 puts of one MiB each, video-0 through video-20.
        byte[] mebibyte = new byte[1024 * 1024];
        String first = "http://127.0.0.1/ad/video-0.mp4";
        assertTrue(DiskCache.getInstance().putMain(first, new ByteArrayInputStream(mebibyte)));
        for (int i = 1; i <= 20; i++) {
            assertTrue(DiskCache.getInstance().putMain("http://127.0.0.1/ad/video-" + i + ".mp4", new ByteArrayInputStream(mebibyte)));
        }
        // the main cache holds 20 MiB: the 21st file pushes the first one out
        for (int i = 0; i < 100 && DiskCache.getInstance().hasMain(first); i++) {
            Thread.sleep(20);
        }
        assertFalse(DiskCache.getInstance().hasMain(first));
        // The newest entry stays while the oldest is gone.
        assertTrue(DiskCache.getInstance().hasMain("http://127.0.0.1/ad/video-20.mp4"));
    }

    @Test
    public void deviceIdIsCollectedForTheAdRequests() throws Exception {
        // the anti-fraud SDK, started with the ad SDK, collects the device info id that requests carry
        for (int i = 0; i < 200 && TextUtils.isEmpty(SdkInfo.getInstance().getInternalId()); i++) {
            Thread.sleep(20);
        }
        String id = SdkInfo.getInstance().getInternalId();
        // The id is Base64 of a UTF-8 JSON object with build, properties and sensors members.
        JSONObject info = new JSONObject(new String(Base64.decode(id, Base64.DEFAULT), "UTF-8"));
        // the build values come from the two reflective collectors, whose names are hidden: none found
        assertEquals(0, info.getJSONObject("build").length() + info.getJSONObject("properties").length());
        assertTrue(info.has("sensors"));

        // the system id provider's address and column are hidden: no OAID comes back
        assertNull(OaidManager.getInstance().getOaid());
    }

    @Test
    public void urlParamsKeepOnlyTheListedNames() {
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        params.put("c", "3");

        // "b" is not listed and is dropped; "d" is listed but absent from the map and does not
        // appear in the result.
        Map<String, String> kept = UrlParams.filterParams(params, new String[]{"a", "c", "d"});

        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("c", "3");
        assertEquals(expected, kept);
        // An empty list of names keeps nothing.
        assertTrue(UrlParams.filterParams(params, UrlParams.getEmptyArray()).isEmpty());
    }

    @Test
    public void signingLeavesTheParamsUnsignedWhenTheDigestIsUnknown() {
        Map<String, String> params = new HashMap<>();
        params.put("adId", "ad-1");

        // The map is checked after the call: it still holds only adId, so no signature entry was
        // added to it.
        HttpUtils.sendAndStore(RequestConfig.AD_URL, params);

        // the digest's name is an encoded literal the stand-in decoder does not decode
        assertEquals(Collections.singletonMap("adId", "ad-1"), params);
    }

    @Test
    public void responseHeadersKeepTheirFirstValue() {
        Map<String, List<String>> headers = new HashMap<>();
        // The null key holds the status line, as in HttpURLConnection's header maps; the result
        // leaves it out.
        headers.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
        headers.put("Set-Cookie", Arrays.asList("a=1", "b=2"));

        Map<String, String> single = HttpUtils.toSingleValueMap(headers);

        // Of the two Set-Cookie values only the first, a=1, is kept.
        assertEquals(Collections.singletonMap("Set-Cookie", "a=1"), single);
    }

    @Test
    public void aThreadWithoutAHandlerIsReportedAsUnknown() throws Exception {
        final HandlerManager manager = HandlerManager.getInstance();
        final Object[] answer = new Object[1];
        // A new thread the manager has not seen; a RuntimeException is caught into the answer so
        // it fails the assertEquals below instead of ending the other thread unseen.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer[0] = manager.getCurrentThreadId();
                } catch (RuntimeException e) {
                    answer[0] = e;
                }
            }
        });
        thread.start();
        thread.join();
        // Released before the assertion, so a failing check still leaves no singleton behind for
        // later tests.
        HandlerManager.release();
        // -1 is what the manager reports for a thread it has no handler for.
        assertEquals(-1, answer[0]);
    }

    @Test
    public void anEmptyCachedEntryIsReadBackEmpty() throws Exception {
        final String url = "http://127.0.0.1/ad/empty.txt";
        // A zero-byte entry; putMain still succeeds.
        assertTrue(DiskCache.getInstance().putMain(url, new ByteArrayInputStream(new byte[0])));

        final AtomicReference<byte[]> read = new AtomicReference<>();
        // Read on a daemon thread with a five-second join, so a blocking read cannot hang the run;
        // read then stays null and the assertion fails.
        Thread reader = new Thread(() -> read.set(DiskCache.getInstance().readBytes(url)));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);

        // An empty array comes back, not null.
        assertArrayEquals(new byte[0], read.get());
    }

    @Test
    public void theReportQueueOpensItsDatabaseAgainAfterAFailedOpen() throws Exception {
        final File dbFile = new File(app.getCacheDir(), "reports.db");
        final AtomicInteger opens = new AtomicInteger();
        // The wrapper's getDatabasePath throws on its first call and returns a file in the cache
        // directory on later calls.
        AdDatabase.getInstance().init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getDatabasePath(String name) {
                if (opens.incrementAndGet() == 1) {
                    throw new SQLiteFullException("disk full");
                }
                return dbFile;
            }
        });

        // The first query meets the failed open; the second opens again rather than keeping the
        // failure, so opens ends at 2 and the file exists.
        AdDatabase.getInstance().queryAll();
        AdDatabase.getInstance().queryAll();

        assertEquals(2, opens.get());
        assertTrue(dbFile.exists());
        // Puts the real application back so later tests use the normal database path.
        AdDatabase.getInstance().init(app);
    }

    @Test
    public void medianCutSplitsEachBoxIntoTwoColouredBoxes() {
        // three reds; the brightest holds most pixels, so the median falls on the box's last colour
        int[] pixels = new int[12];
        // Twelve pixels: one black, one dark red and ten bright red.
        pixels[0] = Color.rgb(0, 0, 0);
        pixels[1] = Color.rgb(128, 0, 0);
        for (int i = 2; i < pixels.length; i++) {
            pixels[i] = Color.rgb(255, 0, 0);
        }

        // Asks the quantizer for two colours from the twelve pixels.
        List<Palette.Swatch> swatches = new MedianCutQuantizer(pixels, 2, null).getSwatches();

        assertEquals(2, swatches.size());
        for (Palette.Swatch swatch : swatches) {
            // Each swatch counts at least one pixel, so neither box from the split is empty; the
            // swatch's text is the failure message.
            assertTrue(swatch.toString(), swatch.getPopulation() > 0);
        }
    }

    @Test
    public void theDeviceReportAsksEachIdStore() throws Exception {
        // nothing is stored yet: each store answers "", down to the first valid id
        JSONObject info = new JSONObject(IdStore.getInstance().getIdByType(IdStore.TYPE_ALT_ID | IdStore.TYPE_BLOCKED));
        assertEquals("", info.getString("packageId"));
        assertEquals("", info.getString("firstValid"));
    }
}
