package com.vivo.httpdns.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP-DNS config kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void freshConfigReadsItsDefaultsAndAKeptConfigComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        Config fresh = new Config(app, "kept");
        fresh.readAll();
        assertEquals(0, fresh.getCacheTime());
        assertFalse(fresh.isAllowHttpOnly());
        assertTrue(fresh.isExpired());

        fresh.setCacheTime(30).setAllowHttpOnly(true).setHttpServerIps("10.0.0.9");
        fresh.setWhiteList("[\"api.example.test\"]");
        fresh.setUpdateTime(System.currentTimeMillis());
        fresh.setExpireTime(600);
        fresh.commit();

        Config loaded = new Config(app, "kept");
        loaded.readAll();
        assertEquals(30, loaded.getCacheTime());
        assertTrue(loaded.isAllowHttpOnly());
        assertEquals("10.0.0.9", loaded.getHttpServerIps());
        assertEquals("api.example.test", loaded.getWhiteList().get(0));
        assertFalse(loaded.isExpired());
    }
}
