/*
 * Tests the remote config through the AdManager facade against a LoopbackServer whose answers are
 * built from each request body, while toGame collects the events sent to the game. For the config
 * entry the server echoes the app's package and version and lists that same version in the
 * blacklist. For the update entry it returns the version plus one, and for any other entry it
 * returns the request's vip. Static singletons and registries are cleared before and after each
 * test, so every test starts a fresh GameConfig and a fresh fetch. The last test calls
 * shouldShowUpdate directly and needs no server.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.MmkvStore;
import app.cdkey.ui.CodedEvent;
import app.config.parse.RequestManager;
import app.net.LocalConfigManager;
import app.net.GameEvents;
import app.net.LoopbackServer;
import app.sdk.game.AdManager;
import app.stat.SdkBootstrap;
import app.update.config.UpdateConfig;
import app.version.VersionTracker;
import com.ly.emhct.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    private LoopbackServer server;
    private GameEvents toGame;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so state left by an earlier test class cannot answer in
        // place of a new fetch.
        reset();
        toGame = new GameEvents().start();
        // the config server answers from the request: the app's own package and version come back
        server = new LoopbackServer(body -> {
            JSONObject request = new JSONObject(body);
            String entry = request.getString("entry");
            JSONObject answer = new JSONObject();
            if (entry.equals(GameConfig.CONFIG_ENTRY)) {
                answer.put("appid", request.getString("package"));
                answer.put("lsn", "lsn-" + request.getLong("version"));
                answer.put("audit", 1);
                answer.put("ab_home", "B");
                answer.put("blacklist", new JSONArray().put(String.valueOf(request.getLong("version"))));
            } else if (entry.equals(GameConfig.UPDATE_ENTRY)) {
                // UpdateConfig reads every field under its hidden key, which is ""
                answer.put("", String.valueOf(request.getLong("version") + 1));
            } else {
                // RemoteConfig reads its level under a hidden key, which is ""
                answer.put("", request.optInt("vip"));
            }
            // The server reads the answer as a status code followed by the body text.
            return new Object[]{200, answer.toString()};
        }, RequestManager.KEY_SERVER_URL);
    }

    @After
    public void tearDown() {
        server.stop();
        toGame.stop();
        // Drops the activity given to the static AdManager so it does not reach the next test.
        AdManager.getInstance().initContext(null);
        reset();
    }

    /**
     * Nulling the instances makes the next getInstance build new ones, and clearing the managers
     * and the entry registry forgets earlier requests.
     */
    private void reset() {
        LocalConfigManager.instance = null;
        GameConfig.instance = null;
        RequestManager.managers.clear();
        EntryStore.registry.clear();
    }

    @Test
    public void configFetchedAtStartIsStoredAndReadBackThroughTheFacade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkBootstrap.init(app);
        // The fetch runs in the background; an appid that is not empty shows the answer has been
        // stored.
        GameEvents.await(() -> AdManager.getInstance().getAppid().length() > 0);

        // The same version code the request carried, so the expected lsn is "lsn-" plus this
        // number.
        long version = VersionTracker.getVersionCode(app);
        assertEquals(app.getPackageName(), AdManager.getInstance().getAppid());
        assertEquals("lsn-" + version, AdManager.getInstance().getLsn());
        assertTrue(AdManager.getInstance().getAuditSwitch());
        JSONObject request = new JSONObject(server.body(0));
        assertEquals("config", request.getString("entry"));
        assertTrue(request.has("channel") && request.has("device"));

        // an A/B config the fetch brought answers the game
        AdManager.getInstance().ohayooGetAbConfig("ab_home");
        // The A/B answer is the newest event: code 30, with the value "B" the fetch stored for
        // "ab_home".
        CodedEvent answer = toGame.get(toGame.size() - 1);
        assertEquals(30, answer.getCode());
        assertEquals("B", answer.getArgs()[0]);
    }

    @Test
    public void aFailedFetchKeepsTheCachedValue() throws Exception {
        // Seeds the cached config under the config entry's saved key before any fetch, then makes
        // the server fail with 500 and no body.
        MmkvStore.putString(RequestManager.savedKey(GameConfig.CONFIG_ENTRY), "{\"city\":\"Hangzhou\"}");
        server.answer = body -> new Object[]{500, null};
        GameConfig.getInstance().start();
        GameEvents.await(() -> server.count() == 1);
        // The count rises once the server is hit, so this short sleep gives the client time to
        // handle the 500 before the cache is read.
        Thread.sleep(100);
        assertEquals("Hangzhou", AdManager.getInstance().getCity());
        assertEquals("{\"city\":\"Hangzhou\"}", MmkvStore.getString(RequestManager.savedKey(GameConfig.CONFIG_ENTRY), ""));
    }

    @Test
    public void gameConfigRequestCarriesTheGameParametersAndAnswersTheGame() throws Exception {
        // Domain type 2 and vip 3 are copied into the request, and game id 7 names the entry
        // "game7".
        AdManager.getInstance().setDomainType(2);
        AdManager.getInstance().setCommonParameter("{\"vip\":3}");
        AdManager.getInstance().initGameConfig(7);
        GameEvents.await(() -> toGame.size() > 0);
        JSONObject request = new JSONObject(server.body(0));
        assertEquals("game7", request.getString("entry"));
        assertEquals("2", request.getString("domain"));
        assertEquals(3, request.getInt("vip"));
        CodedEvent answer = toGame.get(0);
        // Code 4, with the game id 7 as the second argument, marks the game-config answer; level 3
        // is the vip the server echoed back.
        assertEquals(4, answer.getCode());
        assertEquals(7, answer.getArgs()[1]);
        assertEquals(3, GameConfig.getInstance().serviceConfig.getLevel());
    }

    @Test
    public void theBlacklistCheckShowsItsDialogOnlyForAListedVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(activity);
        // Nothing has been fetched yet, so there is no blacklist and no dialog.
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After the fetch the blacklist holds this build's version, so the same check now shows
        // the blacklist dialog.
        GameConfig.getInstance().start();
        GameEvents.await(() -> AdManager.getInstance().getAppid().length() > 0);
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.blacklist_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aNewerVersionFromTheServerShowsTheUpdateDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(activity);
        AdManager.getInstance().getVerForNet();
        GameEvents.await(() -> AdManager.getInstance().getUpdateInfo().length() > 0);
        // The dialog appears on the main looper, so each poll idles it before looking for the
        // newest dialog.
        GameEvents.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lw9), shadowOf(dialog).getTitle().toString());
        assertEquals("update entry asked for", "update", new JSONObject(server.body(0)).getString("entry"));
        // The server answers version + 1, so the update counts as newer and the answer is also the
        // first event sent to the game.
        assertEquals("the answer goes to the game too", 17, toGame.get(0).getCode());
    }

    @Test
    public void updateRule() {
        GameConfig config = GameConfig.getInstance();
        UpdateConfig update = new UpdateConfig(null);
        update.versionCode = 5;
        assertTrue("newer", config.shouldShowUpdate(update, 4));
        assertFalse("same version", config.shouldShowUpdate(update, 5));
        config.updateHidden = true;
        assertFalse("hidden by the game", config.shouldShowUpdate(update, 4));
        update.minVersion = 5;
        assertTrue("below the lowest version runs forced", config.shouldShowUpdate(update, 4));
        update.minVersion = 0;
        config.forceUpdate = true;
        assertTrue("forced by the game", config.shouldShowUpdate(update, 4));
        update.setShown(true);
        assertFalse("shown once", config.shouldShowUpdate(update, 4));
    }
}
