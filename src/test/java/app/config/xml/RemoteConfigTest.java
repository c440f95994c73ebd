/*
 * Checks that RemoteConfig.fromJson gives null for empty, non-JSON and empty-object text, and that
 * SplashConfig's getters parse setting strings, falling back to the passed default when the text
 * is empty or null.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void aConfigNeedsItsThreeLists() {
        assertNull(RemoteConfig.fromJson(""));
        assertNull(RemoteConfig.fromJson("not json"));
        assertNull(RemoteConfig.fromJson("{}"));
    }

    @Test
    public void splashSettingsParseWithDefaults() {
        SplashConfig config = SplashConfig.getInstance();
        assertEquals(3000, config.getConfigInt("", 3000));
        assertEquals(42, config.getConfigInt("42", 3000));
        assertTrue(config.getConfigBool("true", false));
        // The colour text has no 0x or # prefix; 0xff336699 is a negative int, with full alpha in
        // its top byte.
        assertEquals(0xff336699, config.getConfigColor("ff336699", 0));
        assertEquals(7, config.getConfigColor(null, 7));
    }
}
