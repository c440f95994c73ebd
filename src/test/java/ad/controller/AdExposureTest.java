package ad.controller;

import static org.junit.Assert.assertEquals;

import app.net.GameEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** An ad's exposure after its show: the show is counted and told to the game once. */
@RunWith(RobolectricTestRunner.class)
public class AdExposureTest {
    private final GameEvents toGame = new GameEvents().start();

    @After
    public void tearDown() {
        toGame.stop();
        AdManager2.getAdManager().reset();
    }

    @Test
    public void aFloatIconShowIsCountedAndToldToTheGameOnce() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdInfo.KEY_NAME, "float_icon");
        AdInfo info = new AdInfo(map);
        info.startLoad();

        // what the float icon's show callback (FloatIconAdManager.onAdShow) calls
        info.onShown();
        info.onExposed();

        assertEquals(1, AdManager2.getAdManager().getShowCount("float_icon"));
        // the game activity relays this "ad shown" event to the game
        assertEquals(1, toGame.size());
        assertEquals(20, toGame.get(0).getCode());
    }
}
