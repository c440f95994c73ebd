/*
 * Checks that ad reports reach the analytics hook by swapping the static
 * ServiceLocator.configHolder for an ExtendedHooks stub whose configure records each params map,
 * and by putting the saved hook back after each test. The switch test sets both AdAdapter
 * mediation rates, reports a switch change and polls until one map arrives. The shown-ad test
 * passes a SHOW report and then reportData, and expects nothing to be recorded. Both tests idle
 * the main looper, so reports posted to it get a chance to run before the checks.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.bridge.ExtendedHooks;
import app.services.core.ServiceLocator;

import com.ads.mediation.adapter.AdAdapter;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.RequestConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's ad reports go to the analytics hook: the switch change always, the shown ad only when the report switch is on. */
@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    /**
     * A copy-on-write list, so the polling loop reads a consistent size whichever thread adds to
     * it.
     */
    private final List<HashMap<String, String>> sent = new CopyOnWriteArrayList<>();
    /**
     * The real hook, kept because configHolder is static and a stub left in place would reach
     * later tests.
     */
    private ExtendedHooks saved;

    @Before
    public void recordHook() {
        saved = ServiceLocator.configHolder;
        // Only configure records anything; every other lifecycle callback is an empty method.
        ServiceLocator.configHolder = new ExtendedHooks() {
            public void configure(Context ctx, String key, HashMap<String, String> params) { sent.add(params); }
            public void track(String event, HashMap<String, Object> params) { }
            public void onCreate(Activity activity) { }
            public void onResume(Activity activity) { }
            public void onPause() { }
            public void onStart(Activity activity) { }
            public void onStop(Activity activity) { }
            public void init(Context context) { }
            public void attach(Application application, Context context) { }
            public void onAppCreate(Application application) { }
        };
    }

    @After
    public void restore() {
        ServiceLocator.configHolder = saved;
        // The rates are static fields, so the values set by the switch test are cleared here to
        // keep them from the other test.
        AdAdapter.x5_rate = 0;
        AdAdapter.x6_rate = 0;
    }

    /**
     * Polls every 20 ms for at most 3000 ms, idling the main looper on each round; with count 1 it
     * returns as soon as one map is recorded, and on timeout it returns quietly so the following
     * assertEquals reports the shortfall.
     */
    private void waitForReports(int count) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (sent.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSwitchChangeIsReportedWithTheMediationRates() throws Exception {
        // Two different rates, so the check can tell which value was put last.
        AdAdapter.x5_rate = 0.25f;
        AdAdapter.x6_rate = 0.75f;
        AdReporter.reportSwitchState(true, false);
        waitForReports(1);

        assertEquals(1, sent.size());
        // every key is hidden (""), so the map ends with the last value put: the second rate
        assertEquals("0.75", sent.get(0).get(""));
    }

    @Test
    public void aShownAdIsNotReportedWhileTheReportSwitchIsOff() throws Exception {
        AdModel ad = new AdModel(new JSONObject().put("adId", "ad-1").put("adType", 2));
        com.vivo.mobilead.util.AdReporter.report(ad, RequestConfig.ReportEventType.SHOW, 0, 0, 10, 10, "src");
        AdReporter.reportData(new HashMap<String, String>());
        // With no report to wait for, a fixed 1200 ms sleep and a looper idle give a delayed
        // report time to show up before the list is checked for emptiness.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sent.isEmpty());
    }
}
