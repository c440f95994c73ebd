/*
 * Tests the HTTP-DNS client end to end against an in-process HTTP server on loopback, which counts
 * each request and answers with the local address it was reached at, so a good lookup resolves to
 * 127.0.0.1. Each test gets its client from start, which completes the init the client stops short
 * of, waits for the client's first request, then marks the config fresh with a one-minute answer
 * cache. The request counter is shared state: tests read it before and after a lookup to tell a
 * network answer from a cached one. setUp swaps the client's IPv4 pattern for a plain dotted-quad
 * one and tearDown puts the earlier value back, so the static field is unchanged for later tests
 * in the same JVM.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import app.asset.crypto.ConfigStore;
import app.settings.SettingsManager;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.collector.SdkReflectCollector;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsDispatcher;
import com.vivo.httpdns.dispatch.DnsRequestManager;
import com.vivo.httpdns.dispatch.InitTask;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.cache.DnsCacheInterceptor;
import com.vivo.httpdns.pipeline.ChainListener;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.util.ProcessUtils;
import com.vivo.httpdns.util.HttpDnsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;


/**
 * HTTP-DNS lookups against a loopback server that answers each request with the address it was
 * reached at. The IPv4 pattern the client checks answers with is a hidden string: the tests give it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    /**
     * A name under the reserved .test domain, so no real resolver can answer it; the loopback
     * server answers for any name it is asked about.
     */
    private static final String HOST = "ads.example.test";
    private HttpServer server;
    /**
     * Counts every exchange the server handles, including those made while start runs, which is
     * why tests compare against a count taken after start.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it;
     * anErrorStatusIsNoTransportError switches it to 503 after start has finished.
     */
    private volatile int status = 200;
    /**
     * The value IP_PATTERN held before setUp replaced it, kept so tearDown can restore it.
     */
    private Pattern hiddenPattern;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which serverUrl reads back; the second 0 is the
        // backlog, meaning the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = exchange.getLocalAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            // A positive length sends a fixed Content-Length matching the body exactly, not a
            // chunked body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The field is static, so it is read with a null receiver; the old value is taken before
        // it is overwritten on the next line.
        hiddenPattern = (Pattern) ipPattern().get(null);
        ipPattern().set(null, Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}"));
    }

    @After
    public void tearDown() throws Exception {
        // A delay of 0 stops the server at once without waiting for open exchanges to finish.
        server.stop(0);
        ipPattern().set(null, hiddenPattern);
    }

    /**
     * The field is private and static, so it is looked up by name and made accessible on each
     * call.
     */
    private static Field ipPattern() throws Exception {
        Field field = HttpDnsUtils.class.getDeclaredField("IP_PATTERN");
        field.setAccessible(true);
        return field;
    }

    private String serverUrl() {
        // The bound port is read from the running server, so the URL names whichever port the
        // system chose.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts a client. Its init stops in {@code HttpDnsLog.init}, which cuts the package name at a hidden
     * separator (""); the test does the two steps after it: the process helper and the init task.
     */
    private DnsRequestManager start(String appId, String servers) throws Exception {
        DnsRequestManager manager = new DnsRequestManager();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // If init ever returns normally, fail turns that into a test failure instead of
            // running the steps below.
            manager.init(app, new ConfigOptions.Builder().setAppId(appId).setServerIps(servers).build());
            fail("the log's init cuts at a hidden separator");
        } catch (StringIndexOutOfBoundsException stopped) {
            // The field is private, so it is written through reflection.
            Field monitor = DnsRequestManager.class.getDeclaredField("networkMonitor");
            monitor.setAccessible(true);
            monitor.set(manager, new ProcessUtils(app));
            // run() is called directly, so the init task runs synchronously on the test thread.
            new InitTask(manager, "", new Object[0], app).run();
        }
        // Waits up to five seconds for the client's first request to reach the server, which shows
        // the init task has started talking to the network.
        long deadline = System.currentTimeMillis() + 5000;
        while (requests.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // A further 200 ms lets that request finish before the config below is overwritten.
        Thread.sleep(200);
        // what a fetched config would hold: fresh for an hour, answers cached for a minute
        Config config = DnsRequestManager.getConfigManagerOf(manager).getConfig();
        config.setExpireTime(3600).setCacheTime(60);
        // Stamping the update time as now makes the config count as unexpired, so the client does
        // not fetch it again during the test and add to the request count.
        config.setUpdateTime(System.currentTimeMillis());
        return manager;
    }

    @Test
    public void hostResolvesThroughTheServerAndIsThenAnsweredFromTheCache() throws Exception {
        DnsRequestManager manager = start("resolve", serverUrl());
        // Taken after start, so only the requests this test makes are counted.
        int before = requests.get();

        // The first lookup goes to the server: one more request, and the answer is the loopback
        // address the server reported.
        assertArrayEquals(new String[]{"127.0.0.1"}, manager.getIps(HOST));
        assertEquals(before + 1, requests.get());

        // The synchronous lookup for the same host is answered from the cache, so the count stays
        // at before + 1.
        DnsResult again = manager.resolveSync(HOST);
        assertArrayEquals(new String[]{"127.0.0.1"}, again.getIps());
        assertEquals(before + 1, requests.get());
    }

    @Test
    public void cachedRecordExpiresAfterTheCacheTime() throws Exception {
        DnsRequestManager manager = start("expire", serverUrl());
        // A one-second cache time: after the 2.1-second sleep the first record is stale, so each
        // of the two lookups makes its own request, giving before + 2.
        DnsRequestManager.getConfigManagerOf(manager).getConfig().setCacheTime(1);
        int before = requests.get();
        assertEquals(1, manager.getIps(HOST).length);
        Thread.sleep(2100);
        assertEquals(1, manager.getIps(HOST).length);
        assertEquals(before + 2, requests.get());
    }

    @Test
    public void unreachableServerFallsBackToTheNextOne() throws Exception {
        int deadPort;
        // Binds a free port and closes the socket at once, leaving a port where nothing listens,
        // so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // The dead server is listed first; getting the loopback answer shows the client moved on
        // to the second entry after the first one failed.
        DnsRequestManager manager = start("fallback", "http://127.0.0.1:" + deadPort + "," + serverUrl());
        assertArrayEquals(new String[]{"127.0.0.1"}, manager.getIps(HOST));
    }

    @Test
    public void noServerAnswersNothing() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Only the dead server is listed, so every lookup fails to connect.
        DnsRequestManager manager = start("down", "http://127.0.0.1:" + deadPort);
        // A failed lookup gives an empty array, not null.
        assertEquals(0, manager.getIps(HOST).length);
        DnsResult result = manager.resolveSync(HOST);
        assertEquals(0, result.getIps().length);
        // the failed connection is the result's exception: the lookup's transport-error answer
        assertEquals(1, result.getCode());
    }

    @Test
    public void anErrorStatusIsNoTransportError() throws Exception {
        DnsRequestManager manager = start("status", serverUrl());
        // Set after start, so the init requests got 200; from here every answer carries 503 while
        // its body still holds an address.
        status = 503;
        DnsResult result = manager.resolveSync(HOST);
        // The body holds an address, yet the result is empty: the status decides, not only the
        // body.
        assertEquals(0, result.getIps().length);
        // the server answered: the lookup's "no address in the answer" code, with the status
        assertEquals(4, result.getCode());
    }

    @Test
    public void ipAddressesAreNotLookedUp() throws Exception {
        DnsRequestManager manager = start("literal", serverUrl());
        // An IPv4 literal is not sent to the server: the count is unchanged and the result is an
        // empty array rather than the literal itself.
        int before = requests.get();
        assertEquals(0, manager.getIps("10.1.2.3").length);
        assertEquals(before, requests.get());
    }

    @Test
    public void adSdkLookupWithoutAStartedClientAnswersNothing() {
        // No client was started in this test, so the lookup returns an empty array and the server
        // sees no request at all.
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("", HOST).length);
        assertEquals(0, requests.get());
    }

    @Test
    public void theServiceStartedByTheAdSdkHandsResolutionTracesToTheAnalyticsCollector() throws Exception {
        // a package name without the hidden separator gets the client past the log's init (see start)
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "";
            }
        };
        // Kept so the finally block puts the shared config store back even when init fails.
        ConfigStore saved = SettingsManager.getShared().configStore;
        Bundle settings = new Bundle();
        // The server list reaches the service through the settings bundle under the service's key,
        // not as an init argument.
        settings.putString(HttpDnsSDKService.KEY_SERVERS, serverUrl());
        SettingsManager.getShared().configStore = new ConfigStore(settings);
        try {
            assertTrue(HttpDnsSDKService.init(context, "trace"));
        } finally {
            SettingsManager.getShared().configStore = saved;
        }
        // Reaches the dispatcher held in the service's static field, then takes the manager
        // registered under the app id "trace" from its private map.
        Field field = HttpDnsSDKService.class.getDeclaredField("service");
        field.setAccessible(true);
        Field managers = DnsDispatcher.class.getDeclaredField("managers");
        managers.setAccessible(true);
        DnsRequestManager manager = ((Map<String, DnsRequestManager>) managers.get(field.get(null))).get("trace");
        SdkReflectCollector collector = (SdkReflectCollector) DnsRequestManager.getCollectorOf(manager);
        long deadline = System.currentTimeMillis() + 5000;
        String[] ips;
        // Polls because init returns before the client can answer: an early lookup gives an empty
        // array, so the loop retries every 50 ms for up to five seconds.
        while ((ips = HttpDnsSDKService.getIpsByHostSync("trace", HOST)).length == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertArrayEquals(new String[]{"127.0.0.1"}, ips);
        // the trace reached the collector, which then looked up the analytics SDK (a hidden class name)
        Field initialized = SdkReflectCollector.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The collector's flag is read straight from its private field once the lookup has
        // succeeded.
        assertTrue(((AtomicBoolean) initialized.get(collector)).get());
    }

    @Test
    public void aLookupLeavingOutCandidatesCachesTheWholeAnswer() throws Exception {
        DnsRequestManager manager = start("candidates", serverUrl());
        final Config config = DnsRequestManager.getConfigManagerOf(manager).getConfig();
        final DnsCache cache = manager.getCache();
        final HttpOptions request = new HttpOptions(HOST, config, null);
        request.setUseCandidates(true);
        request.setCandidates(new String[]{"10.0.0.1"});
        // A failed response with code -1, handed out by both getResponse and getFailure below; the
        // interceptor's result carries an address, so it is not this one.
        final Response failure = new Response.Builder(null, null).setCode(-1).build();
        // A minimal task: only getConfig, getRequest and getTracker return something, the rest
        // return null.
        final RequestChain<Response> task = new RequestChain<Response>() {
            public SSLSocketFactory getSslSocketFactory() { return null; }
            public ChainListener<Response> getChain() { return null; }
            public Config getConfig() { return config; }
            public HttpRequest getRequest() { return request; }
            public HostnameVerifier getHostnameVerifier() { return null; }
            public DnsCache getTracker() { return cache; }
        };
        // proceed answers as the next step would, with both addresses and a 60-second lifetime, so
        // no server is involved.
        ChainTask.Chain<Response> chain = new ChainTask.Chain<Response>() {
            public Response proceed() {
                DnsRecord answer = DnsRecord.create(HOST, new String[]{"10.0.0.1", "10.0.0.2"}, 60);
                return new Response.Builder(null, null).setRecord(answer).build();
            }
            public ChainTask<Response> next() { return null; }
            public Response getResponse() { return failure; }
            public Response getFailure() { return failure; }
            public void setResponse(Response response) { }
            public RequestChain<Response> getTask() { return task; }
        };

        // Runs the cache interceptor alone over this chain.
        Response response = new DnsCacheInterceptor().intercept(chain);

        assertArrayEquals(new String[]{"10.0.0.2"}, response.getRecord().getIps());
        // the cache keeps every address of the answer, the usable one first
        assertArrayEquals(new String[]{"10.0.0.2", "10.0.0.1"}, cache.getEntry(HOST).getIps());
    }
}
