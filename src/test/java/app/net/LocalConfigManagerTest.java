package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.asset.crypto.ConfigStore;
import app.logstore.EventUploader;
import app.settings.SettingsManager;
import sdk.core.stats.report.impl.ReportManager;

@RunWith(RobolectricTestRunner.class)
public class LocalConfigManagerTest {

    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private ConfigStore savedStore;

    @Before
    public void setUp() throws Exception {
        LocalConfigManager.instance = null;
        EventUploader.instance = null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            synchronized (received) {
                received.add(body.toString("UTF-8"));
            }
            byte[] answer = ("{\"took\":" + body.size() + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        savedStore = SettingsManager.getShared().configStore;
        Bundle settings = new Bundle();
        settings.putString(EventUploader.KEY_SERVER_URL,
                "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/stat");
        SettingsManager.getShared().configStore = new ConfigStore(settings);
    }

    @After
    public void tearDown() {
        server.stop(0);
        SettingsManager.getShared().configStore = savedStore;
        LocalConfigManager.instance = null;
        EventUploader.instance = null;
    }

    @Test
    public void storedConfigIsReadBackByTheNextRun() {
        LocalConfigManager.getInstance().parseAndStore("{\"audit\":1,\"city\":\"x\"}");
        LocalConfigManager.instance = null;
        LocalConfigManager.getInstance().loadConfig();
        assertEquals(1, LocalConfigManager.getInstance().configMap.get("audit"));
        assertEquals("x", LocalConfigManager.getInstance().configMap.get("city"));
    }

    @Test
    public void aReportedEventIsStoredThenFlushedToTheServerOnce() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "7");
        LocalConfigManager.getInstance().reportEvent("level_up", params);

        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        EventUploader.getInstance().flush();
        assertEquals(1, received.size());
        assertEquals("7", new JSONObject(received.get(0)).getJSONObject("params").getString("score"));
        assertTrue(EventUploader.getInstance().pending.isEmpty());

        HashMap<String, Object> next = new HashMap<>();
        next.put("coins", 3);
        ReportManager.getInstance().trackEvent("shop", next);
        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        assertEquals("only the new event goes", 2, received.size());
        assertEquals(3, new JSONObject(received.get(1)).getJSONObject("params").getInt("coins"));
    }

    @Test
    public void refusedUploadKeepsTheEventForTheNextPeriod() {
        server.removeContext("/");
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("k", "v");
        ReportManager.getInstance().trackEvent("e", params);
        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        EventUploader.getInstance().flush();
        assertEquals(1, EventUploader.getInstance().pending.size());
    }

    @Test
    public void numericParametersOfMarkedKeysBecomeNumbers() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("n", "12");
        params.put("t", "abc");
        LocalConfigManager.getInstance().reportEvent("any", params);
        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        JSONObject sent = new JSONObject(received.get(0)).getJSONObject("params");
        assertEquals(12, sent.get("n"));
        assertEquals("abc", sent.get("t"));
    }
}
