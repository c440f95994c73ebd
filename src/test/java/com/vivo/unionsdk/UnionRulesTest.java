package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.vivo.unionsdk.config.ConfigParser;
import com.vivo.unionsdk.url.UrlHostChecker;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnionRulesTest {

    @Test
    public void configAnswerIsParsedIntoAFlatMap() throws Exception {
        // the config server's answer: the items are a JSON string inside the config object; both keys
        // are hidden strings ("") here
        JSONObject items = new JSONObject().put("minVersion", "600").put("enabled", "true");
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", items.toString()));

        Map<?, ?> config = (Map<?, ?>) new ConfigParser(RuntimeEnvironment.getApplication()).parseData(answer).getData();

        assertEquals(2, config.size());
        assertEquals("600", config.get("minVersion"));
        assertEquals("true", config.get("enabled"));
    }

    @Test(expected = JSONException.class)
    public void configAnswerWithoutItemsIsRefused() throws Exception {
        new ConfigParser(RuntimeEnvironment.getApplication()).parseData(new JSONObject().put("other", 1));
    }

    @Test
    public void urlHostMustEndWithAListedDomain() throws Exception {
        ArrayList<String> hosts = new ArrayList<>(Arrays.asList("pay.example.com", "x"));
        assertTrue(UrlHostChecker.matchesHostList("https://pay.example.com/order?id=1", hosts));
        assertFalse(UrlHostChecker.matchesHostList("https://other.example.org/", hosts));
        // a listed domain shorter than two characters never matches
        assertFalse(UrlHostChecker.matchesHostList("https://x/", hosts));
        assertFalse(UrlHostChecker.matchesHostList("file:///data/local", hosts));
    }
}
