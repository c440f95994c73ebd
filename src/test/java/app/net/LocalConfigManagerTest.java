/*
 * Tests LocalConfigManager's stored config and its event reports together with EventUploader,
 * against a LoopbackServer set up as the uploader's server. Both singletons are cleared before and
 * after each test, so each test builds fresh instances that pick up the server's settings. A
 * report reaches the server only after flushPendingReports hands it to the uploader and upload or
 * flush sends it; the tests then poll the server's request count.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.logstore.EventUploader;
import sdk.core.stats.report.impl.ReportManager;

@RunWith(RobolectricTestRunner.class)
public class LocalConfigManagerTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        LocalConfigManager.instance = null;
        EventUploader.instance = null;
        // The server answers 200 with the body's length, and its address is written to the
        // settings under the uploader's server key.
        server = new LoopbackServer(body -> new Object[]{200, "{\"took\":" + body.length() + "}"}, EventUploader.KEY_SERVER_URL);
    }

    @After
    public void tearDown() {
        server.stop();
        LocalConfigManager.instance = null;
        EventUploader.instance = null;
    }

    @Test
    public void storedConfigIsReadBackByTheNextRun() {
        LocalConfigManager.getInstance().parseAndStore("{\"audit\":1,\"city\":\"x\"}");
        // Dropping the instance forces the next getInstance to read the config back from storage
        // instead of from memory.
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
        GameEvents.await(() -> server.count() == 1);
        assertEquals("7", new JSONObject(server.body(0)).getJSONObject("params").getString("score"));
        // After the 200 answer the uploader's pending list is empty, so the first event is not
        // sent again with the next one.
        assertTrue(EventUploader.getInstance().pending.isEmpty());

        HashMap<String, Object> next = new HashMap<>();
        next.put("coins", 3);
        ReportManager.getInstance().trackEvent("shop", next);
        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        // only the new event goes
        GameEvents.await(() -> server.count() == 2);
        // The second request carries the shop event's own parameters.
        assertEquals(3, new JSONObject(server.body(1)).getJSONObject("params").getInt("coins"));
    }

    @Test
    public void numericParametersOfMarkedKeysBecomeNumbers() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("n", "12");
        params.put("t", "abc");
        LocalConfigManager.getInstance().reportEvent("any", params);
        LocalConfigManager.getInstance().flushPendingReports();
        EventUploader.getInstance().upload();
        GameEvents.await(() -> server.count() == 1);
        JSONObject sent = new JSONObject(server.body(0)).getJSONObject("params");
        // The string "12" arrives as the number 12, while "abc" stays a string.
        assertEquals(12, sent.get("n"));
        assertEquals("abc", sent.get("t"));
    }
}
