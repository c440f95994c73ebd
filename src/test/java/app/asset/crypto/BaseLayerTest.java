package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsManager;
import app.stat.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void storesRoundTripUnderAndroid() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.init(app);
        MmkvStore.putInt("count", 3);
        MmkvStore.putString("name", "v");
        assertEquals(3, MmkvStore.getInt("count", 0));
        assertEquals("v", MmkvStore.getString("name", ""));
        assertEquals(7L, MmkvStore.getLong("absent", 7L));

        PrefsStore.init(app);
        PrefsStore.putString("p", "k", "value");
        assertEquals("value", PrefsStore.getString("p", "k", ""));
        assertTrue(PrefsStore.contains("p", "k"));
    }

    @Test
    public void settingsLookupsFallBackWhenAKeyIsNotSet() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app);
        SettingsManager settings = SettingsManager.getShared();
        assertEquals("", settings.getValue("not.set"));
        assertEquals("def", settings.getConfigValue("not.set", "def"));
        assertFalse(settings.isEnabled(app, "no-such-asset"));
    }
}
