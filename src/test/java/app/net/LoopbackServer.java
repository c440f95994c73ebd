/*
 * Runs an HTTP server on the loopback address and a free port for tests. It swaps the shared
 * settings store for one that maps each given key to the server's URL. Each request's body is read
 * in full, passed to the current Answer, recorded, and answered with the status and body the
 * Answer returns. stop shuts the server and puts the saved store back, so each constructor call
 * needs a matching stop.
 */
package app.net;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.ConfigStore;
import app.settings.SettingsManager;

/**
 * A server on this machine's loopback address for the tests: each request's body is kept, and the
 * answer is worked out from that body; the app's settings name it as the server under test.
 */
public class LoopbackServer {

    public interface Answer {
        /** The status code and body answering {@code body}; a null body answers with no content. */
        Object[] answer(String body) throws Exception;
    }

    public final List<String> received = new ArrayList<>();
    private final HttpServer server;
    private final ConfigStore savedStore;
    public volatile Answer answer;

    public LoopbackServer(Answer answer, String... settingKeys) throws Exception {
        this.answer = answer;
        // Port 0 lets the system choose a free port, and url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read returns -1 at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8");
            Object[] reply;
            try {
                reply = this.answer.answer(text);
            } catch (Exception e) {
                // A throwing Answer becomes a 500 with no body, so the client still gets a reply.
                reply = new Object[]{500, null};
            }
            synchronized (received) {
                received.add(text);
            }
            byte[] out = reply[1] == null ? new byte[0] : ((String) reply[1]).getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body; any other length is sent as a
            // fixed Content-Length, for example 5 for "{\"a\"}".
            exchange.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The store in use is kept so stop can put it back.
        savedStore = SettingsManager.getShared().configStore;
        Bundle settings = new Bundle();
        for (String key : settingKeys) {
            settings.putString(key, url());
        }
        // Each given key gets the same URL in the new store.
        SettingsManager.getShared().configStore = new ConfigStore(settings);
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public int count() {
        synchronized (received) {
            return received.size();
        }
    }

    public String body(int i) {
        synchronized (received) {
            return received.get(i);
        }
    }

    public void stop() {
        server.stop(0);
        SettingsManager.getShared().configStore = savedStore;
    }
}
