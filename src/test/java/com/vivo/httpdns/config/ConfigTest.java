/*
 * Checks Config against Robolectric's shared preferences: a config built for a name reads its
 * stored values with readAll, counts as expired once its expire time in seconds has passed since
 * its update time, and with readAll(true) rereads values another Config wrote under the same name.
 */
package com.vivo.httpdns.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** The HTTP-DNS config: its expiry (the fetch is done again once it has passed) and its values read back. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void aConfigExpiresItsExpireTimeAfterItsUpdate() {
        // A name no other test uses, so readAll finds nothing stored and no update time has been
        // set.
        Config config = new Config(RuntimeEnvironment.getApplication(), "expiry");
        config.readAll();
        // never fetched
        assertTrue(config.isExpired());

        config.setExpireTime(600);
        config.setUpdateTime(System.currentTimeMillis());
        assertFalse(config.isExpired());
        // 601 seconds ago against an expire time of 600: one second past, so expired.
        config.setUpdateTime(System.currentTimeMillis() - 601 * 1000L);
        assertTrue(config.isExpired());
    }

    @Test
    public void anIntKeptAsALongIsReadBack() {
        // Writes the int field as a long into the preferences file the "long" config reads;
        // readAll still gives back 300.
        RuntimeEnvironment.getApplication().getSharedPreferences("httpdns_configlong", Context.MODE_PRIVATE)
                .edit().putLong("cacheTime", 300L).commit();
        Config config = new Config(RuntimeEnvironment.getApplication(), "long");
        config.readAll();
        assertEquals(300, config.getCacheTime());
    }

    @Test
    public void aForcedReadTakesWhatWasStoredSince() {
        Config config = new Config(RuntimeEnvironment.getApplication(), "reload");
        config.readAll();
        Config other = new Config(RuntimeEnvironment.getApplication(), "reload");
        other.readAll();
        other.setCacheTime(120).commit();
        // The forced read rereads the store although this config has read once already, picking up
        // 120 from the other instance.
        config.readAll(true);
        assertEquals(120, config.getCacheTime());
    }
}
