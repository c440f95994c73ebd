package com.vivo.httpdns.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP-DNS config's expiry: the fetch is done again once it has passed. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void aConfigExpiresItsExpireTimeAfterItsUpdate() {
        Config config = new Config(RuntimeEnvironment.getApplication(), "expiry");
        config.readAll();
        // never fetched
        assertTrue(config.isExpired());

        config.setExpireTime(600);
        config.setUpdateTime(System.currentTimeMillis());
        assertFalse(config.isExpired());
        config.setUpdateTime(System.currentTimeMillis() - 601 * 1000L);
        assertTrue(config.isExpired());
    }
}
