/*
 * Plays a VideoPlayerView bound to an ad JSON with a poster url and a duration in seconds,
 * recording each VideoPlayerCallback as a string in a list. A local HTTP server on a free port
 * answers 404 for every path, so a poster under base fails to load. Tests with an empty poster url
 * start playback directly with startPlayback. waitFor polls in real time in 20 ms steps and idles
 * the main looper at each step, since ticks and callbacks are posted to it while real time passes.
 * AdSdkManager is initialised before each test.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdSdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad video view plays its poster for the ad's duration, or reports a failed load, through its callback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    /**
     * Port 0 lets the system pick a free port; base records the one actually bound.
     */
    private HttpServer server;
    private String base;
    /**
     * CopyOnWriteArrayList because callbacks may add from another thread while the test thread
     * reads with contains and indexOf.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // the image host has no such poster
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-app");
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private VideoPlayerView play(String imageUrl) throws Exception {
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.setMediaCallback(new VideoPlayerCallback() {
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onProgress(long position, long duration) { events.add("progress " + position + "/" + duration); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoStopped() { events.add("stopped"); }
            public void onVideoError(int what, int extra, String message) { events.add("error " + what); }
        });
        // A video duration of 2 seconds gives 2000 ms, so midway progress reads 1000/2000 and
        // completion follows near 2000.
        JSONObject ad = new JSONObject()
                .put("adId", "ad-1")
                .put("image", new JSONObject().put("urls", new org.json.JSONArray().put(imageUrl)))
                .put("video", new JSONObject().put("duration", 2));
        view.bindData(new AdModel(ad));
        return view;
    }

    private void waitFor(String event, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Stops when the event is seen or the time is up; it never fails by itself, and the
        // assertions after it do.
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // A poster load never reaches onLoadSuccess here: the loader takes every url for a file (its
    // suffix check is a hidden string), so playback is started as the loaded poster would start it.
    @Test
    public void playsForTheAdsDurationThenCompletes() throws Exception {
        VideoPlayerView view = play("");
        view.startPlayback();
        waitFor("completion", 8000);

        // start must be the first event, so nothing is recorded before playback begins.
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.contains("progress 1000/2000"));
        assertTrue(events.toString(), events.contains("completion"));
        assertTrue(!view.isPlaying());
    }

    @Test
    public void pausesAndResumesOnlyWhilePlaying() throws Exception {
        VideoPlayerView view = play("");
        // Pausing before startPlayback must record nothing at all.
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        view.startPlayback();
        waitFor("start", 2000);
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        view.resume();
        shadowOf(Looper.getMainLooper()).idle();
        view.release();

        // pause must be recorded, and before resume.
        assertTrue(events.toString(), events.contains("pause") && events.indexOf("pause") < events.indexOf("resume"));
    }

    @Test
    public void aPosterTheServerDoesNotHaveIsAVideoError() throws Exception {
        play(base + "/poster.png");
        // A poster the server answers with 404 must give error 40214 and no start.
        waitFor("error 40214", 5000);

        assertTrue(events.toString(), events.contains("error 40214"));
        assertTrue(events.toString(), !events.contains("start"));
    }

    // The main thread runs the ticks late: the position steps past the duration and playback still completes.
    @Test
    public void completesWhenLateTicksStepPastTheDuration() throws Exception {
        VideoPlayerView view = play("");
        view.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeping 3.5 s without idling lets the 2 s duration pass while ticks queue up; when they
        // run late, the position steps past 2000.
        Thread.sleep(3500);
        waitFor("completion", 3000);
        view.release();

        assertTrue(events.toString(), events.contains("completion"));
    }

    @Test
    public void withoutACallbackThePositionStillRunsToTheEnd() throws Exception {
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.bindData(new AdModel(new JSONObject().put("adId", "ad-1").put("video", new JSONObject().put("duration", 1))));
        view.startPlayback();
        // At most 150 steps of 20 ms, about 3 s, ending early once the position reaches 1000 ms,
        // the 1 s duration.
        for (int i = 0; i < 150 && view.getCurrentPosition() < 1000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 1.5 s shows that the position stays at 1000 rather than growing past the end.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        view.release();

        // it reached the end and stopped there
        assertEquals(1000, view.getCurrentPosition());
    }
}
