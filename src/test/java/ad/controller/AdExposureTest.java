package ad.controller;

import static org.junit.Assert.assertEquals;

import app.cdkey.ui.CodedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** An ad's exposure after its show: the show is counted and told to the game once. */
@RunWith(RobolectricTestRunner.class)
public class AdExposureTest {
    private final List<CodedEvent> events = new ArrayList<>();

    @Subscribe
    public void on(CodedEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AdManager2.getAdManager().reset();
    }

    @Test
    public void aFloatIconShowIsCountedAndToldToTheGameOnce() {
        EventBus.getDefault().register(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(AdInfo.KEY_NAME, "float_icon");
        AdInfo info = new AdInfo(map);
        info.startLoad();

        // what the float icon's show callback (FloatIconAdManager.onAdShow) calls
        info.onShown();
        info.onExposed();

        assertEquals(1, AdManager2.getAdManager().getShowCount("float_icon"));
        // the game activity relays this "ad shown" event to the game
        assertEquals(1, events.size());
        assertEquals(20, events.get(0).getCode());
    }
}
