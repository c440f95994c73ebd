/*
 * Tests UnityGameActivity's web calls and the background music that follows it. setUp swaps the
 * shared settings store for one backed by a Bundle the tests fill, blanks SplashConfig's version
 * name, and takes the pay hooks out of ServiceLocator. tearDown puts all three back and, if a game
 * activity was started, runs it through pause, stop and destroy. The music test creates the player
 * through MusicLifecycleManager before the game starts, then follows it through the activity's
 * lifecycle and the float menu switch.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.galmedex.UnityGameActivity;
import com.obralio.MusicLifecycleManager;
import com.taltavia.WebPageActivity;

import app.asset.crypto.ConfigStore;
import app.bridge.ResultHooks;
import app.config.xml.SplashConfig;
import app.floatmenu.BackgroundMusic;
import app.sdk.game.AdManager;
import app.services.core.ServiceLocator;
import app.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/**
 * The game activity's screens: web pages the game opens through the facade, and
 * the background music that follows the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    private static final String MUSIC = "file:///sdcard/bgm.ogg";

    /**
     * These are the values replaced in setUp, kept so tearDown can restore them for later tests.
     */
    private ConfigStore settings;
    private ResultHooks payHooks;
    private String splashActivity;
    /**
     * Backs the test settings store; keys added after setUp are still seen by the code under test.
     */
    private Bundle values;
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void setUp() {
        settings = SettingsManager.getShared().configStore;
        values = new Bundle();
        SettingsManager.getShared().configStore = new ConfigStore(values);
        splashActivity = SplashConfig.getInstance().getVersionName();
        // the splash config whose asset name is hidden: a loaded config gives its values as ""
        SplashConfig.getInstance().setVersionName("");
        // the pay hooks stop at the limiter's encoded prefs name (PayLifecycleTest covers them)
        payHooks = ServiceLocator.bannerLoader;
        ServiceLocator.bannerLoader = null;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Driving the activity to destroy keeps a started game from outlasting its test.
            controller.pause().stop().destroy();
        }
        SettingsManager.getShared().configStore = settings;
        SplashConfig.getInstance().setVersionName(splashActivity);
        ServiceLocator.bannerLoader = payHooks;
    }

    private void startGame() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
    }

    @Test
    public void facadeWebCallOpensItsPageOnlyWhenTheAddressIsSet() {
        startGame();
        game.openActivityNotice();
        shadowOf(Looper.getMainLooper()).idle();
        // No notice address is in the settings yet, so nothing is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        // The address is added after the activity started, so it is read when the call is made,
        // not at startup.
        values.putString(AdManager.KEY_ACTIVITY_NOTICE_URL, "https://example.com/notice");
        game.openActivityNotice();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void musicPausesAndResumesWithTheGameActivityAndFollowsItsSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        values.putString("", UnityGameActivity.class.getName());
        values.putString(BackgroundMusic.KEY_URI, MUSIC);
        // Robolectric's media player needs known info for a data source before it can prepare:
        // here a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(MUSIC)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures the player that the music code creates internally.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player[0] = mediaPlayer;
            }
        });

        new MusicLifecycleManager().init(app);
        // The player already exists once init returns, before any game activity runs.
        assertNotNull(player[0]);
        startGame();
        // Resuming the game activity starts playback.
        assertTrue(player[0].isPlaying());

        controller.pause();
        assertFalse(player[0].isPlaying());
        controller.resume();
        assertTrue(player[0].isPlaying());

        // another activity in front does not touch the music
        Robolectric.buildActivity(WebPageActivity.class, new Intent()).setup().pause();
        // Another activity's pause leaves the music playing; only the game activity's lifecycle
        // moves it.
        assertTrue(player[0].isPlaying());

        // the float menu's switch turns it off, and the game coming back keeps it off
        final Boolean[] state = new Boolean[1];
        // The callback receives the new switch state; starting from on, one call turns it off.
        BackgroundMusic.openMusicSw(new BackgroundMusic.MusicCallback() {
            @Override
            public void onMusic(boolean openMusic) {
                state[0] = openMusic;
            }
        });
        assertEquals(Boolean.FALSE, state[0]);
        assertFalse(player[0].isPlaying());
        // A pause and resume restarted the music above, but with the switch off it stays silent.
        controller.pause().resume();
        assertFalse(player[0].isPlaying());
    }
}
