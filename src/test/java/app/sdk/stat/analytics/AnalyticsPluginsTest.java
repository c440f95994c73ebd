/*
 * Tests the analytics fan-out. Calls made to AdManager, ReportManager and PayManager are checked
 * against the calls recorded in the received lists of MobclickAgent, UMGameAgent and
 * SolarEngineManager, the events LocalConfigManager stores, and the CodedEvents posted back to the
 * game. setUp clears those lists and the LocalConfigManager and ReportManager singletons, and
 * registers a GameEvents collector. It then loads the bridges into SdkTracker and the handlers
 * into StatsManager by class name, through their own loaders, before StatsAgent.init. Several
 * checks poll with GameEvents.await because delivery may happen on another thread.
 */
package app.sdk.stat.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.talmetec.SdkTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.config.TaskScheduler;
import analytics.core.StatsAgent;
import analytics.core.StatsManager;
import app.asset.crypto.MmkvStore;
import app.cdkey.ui.CodedEvent;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.logstore.EventUploader;
import app.net.LocalConfigManager;
import app.net.GameEvents;
import app.net.LoopbackServer;
import app.sdk.game.AdManager;
import app.text.decrypt.StringDecoder;
import sdk.core.stats.report.impl.ReportManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginsTest {

    private GameEvents toGame;

    @Before
    public void setUp() {
        MobclickAgent.received.clear();
        UMGameAgent.received.clear();
        SolarEngineManager.getInstance().received.clear();
        LocalConfigManager.instance = null;
        ReportManager.instance = null;
        toGame = new GameEvents().start();
        Application app = RuntimeEnvironment.getApplication();
        // the plugins are named in asset XML under hidden tags; they are loaded here by class
        // name through the hosts' own loading code, the step after the XML
        SdkTracker tracker = SdkTracker.getInstance();
        for (String name : Arrays.asList("com.talmetec.bridge.AnalyticsBridge", "com.milevio.bridge.AnalyticsBridge")) {
            ReflectionHelpers.callInstanceMethod(tracker, "registerListener",
                    ClassParameter.from(String.class, name), ClassParameter.from(Context.class, app));
        }
        tracker.init(app);
        StatsManager.getInstance().applicationOnCreate(app);
        for (String name : Arrays.asList("com.evtelin.UmengEventAdapter", "com.event.forward.EventForwarder", "com.torlelia.channel.SolarChannel")) {
            // Each name must load, and a failure reports the class that did not.
            assertTrue(name, (Boolean) ReflectionHelpers.callInstanceMethod(StatsManager.getInstance(), "loadClassByName",
                    ClassParameter.from(String.class, name)));
        }
        // StatsAgent is initialised only once both hosts have their plugins in place.
        StatsAgent.getInstance().init();
    }

    @After
    public void tearDown() {
        // Besides stopping the collector, the lists the hosts keep are emptied below, so the next
        // setUp registers each plugin once rather than twice.
        toGame.stop();
        ((List<?>) ReflectionHelpers.getField(SdkTracker.getInstance(), "listeners")).clear();
        ((List<?>) ReflectionHelpers.getField(StatsManager.getInstance(), "handlers")).clear();
        LocalConfigManager.instance = null;
        ReportManager.instance = null;
    }

    /**
     * Each recorded call is a list holding the method name followed by its arguments. This returns
     * the first call whose name matches and, when first is not null, whose first argument equals
     * it; it returns null if none does. The list is locked because calls may be recorded from
     * another thread.
     */
    private static List<Object> find(List<List<Object>> calls, String name, Object first) {
        synchronized (calls) {
            for (List<Object> call : calls) {
                if (call.get(0).equals(name) && (first == null || first.equals(call.get(1)))) {
                    return call;
                }
            }
        }
        return null;
    }

    /** The stored event of the app's own report whose "event" is {@code name}. */
    private static Map<String, Object> stored(String name) {
        for (Map<String, Object> event : LocalConfigManager.getInstance().nestedConfigs.values()) {
            if (name.equals(event.get("event"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void anEventReachesEachLoadedListener() throws Exception {
        AdManager.getInstance().reportBalance(10, 3);
        // Polls until both the Umeng call and the stored event exist.
        GameEvents.await(() -> find(MobclickAgent.received, "onEventObject", "reportBalance") != null && stored("reportBalance") != null);

        Map<?, ?> umeng = (Map<?, ?>) find(MobclickAgent.received, "onEventObject", "reportBalance").get(2);
        // The integers 10 and 3 arrive as strings under balance and virtual_currency.
        assertEquals("10", umeng.get("balance"));
        assertEquals("3", umeng.get("virtual_currency"));
        assertEquals("3", stored("reportBalance").get("virtual_currency"));
        // the key-behaviour step hands the event to SolarEngine through its registered callback
        GameEvents.await(() -> {
            // The loop walks a copy of the list, so calls recorded meanwhile on another thread
            // cannot disturb it.
            for (List<Object> call : new ArrayList<>(SolarEngineManager.getInstance().received)) {
                if (call.get(0).equals("track") && ((SECustomEventModel) call.get(1)).eventName.equals("reportBalance")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void levelAndPayReportsCarryTheirParameters() throws Exception {
        AdManager.getInstance().startLevel("3");
        AdManager.getInstance().finishLevel("3", "win");
        // The level calls reach UMGameAgent at once, so no waiting is needed.
        assertTrue(find(UMGameAgent.received, "startLevel", "3") != null);
        assertTrue(find(UMGameAgent.received, "finishLevel", "3") != null);
        Map<String, Object> level = stored("level");
        // The stored level event carries the level as a string.
        assertEquals("3", level.get("level"));

        // Umeng's pay types: 1..29 move up by 20, 100..149 down by 50, anything else is 1
        AdManager.getInstance().TJPay(6.0, 60.0, 5);
        // The three pay types 5, 120 and 200 cover both shifted ranges and the fallback.
        AdManager.getInstance().TJPay(6.0, 60.0, 120);
        AdManager.getInstance().TJPay(6.0, 60.0, 200);
        List<Integer> types = new ArrayList<>();
        for (List<Object> call : UMGameAgent.received) {
            // Four-element pay calls are TJPay's; the six-element form comes from the paid order
            // below.
            if (call.get(0).equals("pay") && call.size() == 4) {
                types.add((Integer) call.get(3));
            }
        }
        // Traced through the rule: 5 lies in 1..29, so 5 + 20 = 25; 120 lies in 100..149, so 120 -
        // 50 = 70; 200 is in neither range, so 1.
        assertEquals(Arrays.asList(25, 70, 1), types);

        // a paid order goes from the pay code to the stats plugins
        PayConfig order = new PayConfig();
        // An error code of 0 is the paid case this test checks.
        order.setErrorCode(0);
        order.setOrderId("o-1");
        order.setExpireTime(600);
        order.setPayType(2);
        PayManager.getInstance().payInternal(order);
        List<Object> pay = null;
        for (List<Object> call : UMGameAgent.received) {
            if (call.get(0).equals("pay") && call.size() == 6) {
                pay = call;
            }
        }
        // The expire time 600 arrives as the double 600.0, and pay type 2 is passed on unchanged.
        assertEquals(Arrays.<Object>asList("pay", 6.0, "o-1", 1, 600.0, 2), pay);
    }

    @Test
    public void aUserDataReportCarriesThePlayerAndAnswersTheGame() throws Exception {
        AdManager.getInstance().reportUserData("p-7");
        GameEvents.await(() -> find(MobclickAgent.received, "onEventObject", "reportUserData") != null);
        assertEquals("p-7", ((Map<?, ?>) find(MobclickAgent.received, "onEventObject", "reportUserData").get(2)).get("player_id"));
        // Code 23 answers reportUserData with the player id as its first argument.
        assertEquals(23, toGame.get(0).getCode());
        assertEquals("p-7", toGame.get(0).getArgs()[0]);
        // Reads back the data reported above, so the report has to be made first; the answer, code
        // 29, holds it as a JSON string.
        AdManager.getInstance().getReportUserData();
        assertEquals(29, toGame.get(1).getCode());
        assertEquals("p-7", new JSONObject((String) toGame.get(1).getArgs()[0]).getString("player_id"));
    }

    @Test
    public void commonParametersGoWithEveryStoredEvent() throws Exception {
        AdManager.getInstance().setCommonParameter("{\"server\":\"s1\"}");
        AdManager.getInstance().setSceneName("shop");
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", 1);
        ReportManager.getInstance().trackEvent("buy", params);
        // The common parameter and scene name set earlier are merged into the stored event's own
        // fields.
        assertEquals("s1", stored("buy").get("server"));
        assertEquals("shop", stored("buy").get("scene_name"));
    }

    @Test
    public void thePeriodicUploadSendsTheQueuedEvents() throws Exception {
        // Each request is answered with 200 and an empty JSON object.
        LoopbackServer server = new LoopbackServer(body -> new Object[]{200, "{}"}, EventUploader.KEY_SERVER_URL);
        // Both singletons are cleared so that fresh ones are built while this server's settings
        // are in place.
        TaskScheduler.instance = null;
        EventUploader.instance = null;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("coins", 5);
            ReportManager.getInstance().trackEvent("shop", params);
            // Moves the event into the uploader's queue, where the periodic task picks it up.
            LocalConfigManager.getInstance().flushPendingReports();
            // the upload interval (seconds) under the key LocalConfigManager reads it from
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 111), 1);
            // With the interval at 1 s, the first upload comes well within the 5 s wait.
            TaskScheduler.getInstance().startTasks();
            GameEvents.await(() -> {
                for (int i = 0; i < server.count(); i++) {
                    // Other requests may arrive too; any body whose params hold coins equal to 5
                    // passes, and optInt gives 0 where coins is missing.
                    if (new JSONObject(server.body(i)).getJSONObject("params").optInt("coins") == 5) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            // The timer is stopped before the instances are dropped, so no task keeps sending once
            // the server stops.
            TaskScheduler.getInstance().stopTimer();
            TaskScheduler.instance = null;
            EventUploader.instance = null;
            server.stop();
        }
    }

    @Test
    public void thePeriodicUploadStartsAgainAfterItWasStopped() {
        TaskScheduler.instance = null;
        try {
            // Stopping before any start, then starting, must not throw; the test passes as long as
            // neither call does.
            TaskScheduler.getInstance().stopTimer();
            TaskScheduler.getInstance().startTasks();
        } finally {
            TaskScheduler.getInstance().stopTimer();
            TaskScheduler.instance = null;
        }
    }

    @Test
    public void disablingFlagBTurnsItOff() {
        // A default build has flag B on, and disableFlagB turns it off.
        assertTrue(new app.stat.Options.Builder().build().isEnableB());
        assertEquals(false, new app.stat.Options.Builder().disableFlagB().build().isEnableB());
    }
}
