/*
 * Tests LogUploader's retries of a log post against an HttpServer on the loopback address. The
 * handler counts requests and answers 500 while failuresLeft is above zero, then 200. The shared
 * uploader's endpoint is pointed at the server for the test and restored in a finally block, so
 * later code sees the original endpoint.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import app.net.sign.LogUploader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postsEachLogUntilTheServerAnswers200AtMostThreeTimes() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        final AtomicInteger failuresLeft = new AtomicInteger(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is drained before replying; its content is not checked.
                exchange.getRequestBody().readAllBytes();
                requests.incrementAndGet();
                // getAndDecrement reads the count, then lowers it: with 1 left, the first request
                // gets 500 and every later one gets 200.
                int code = failuresLeft.getAndDecrement() > 0 ? 500 : 200;
                byte[] body = "ok".getBytes();
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();

        LogUploader uploader = LogUploader.shared();
        String endpoint = uploader.endpoint;
        uploader.endpoint = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/log";
        try {
            // one failure, then 200: two posts
            uploader.enqueue("{\"event\":1}");
            // Two posts are expected: the one that failed and the retry that gets 200.
            waitFor(requests, 2);
            assertEquals(2, requests.get());

            // the server keeps failing: the log is given up after three posts
            failuresLeft.set(10);
            // With ten failures queued, every post of the next log fails, so it takes all the
            // attempts the uploader makes.
            requests.set(0);
            uploader.enqueue("{\"event\":2}");
            waitFor(requests, 3);
            // The extra wait gives a fourth post time to arrive, if the uploader made one.
            Thread.sleep(500);
            assertEquals(3, requests.get());
        } finally {
            uploader.endpoint = endpoint;
        }
    }

    private static void waitFor(AtomicInteger count, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (count.get() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Once the count is reached or time runs out, a short pause lets any further request land
        // before the caller checks.
        Thread.sleep(300);
    }
}
