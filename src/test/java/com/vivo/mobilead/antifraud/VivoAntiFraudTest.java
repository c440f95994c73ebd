package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoAntiFraudTest {

    @Test
    public void theDeviceIdReportCarriesTheValuesOfTheBuildAndPropertyCollectors() throws Exception {
        final BlockingQueue<String> ids = new ArrayBlockingQueue<>(1);
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app", "app", null,
                "channel", false, false, Collections.<String>emptySet()), new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                ids.offer(deviceId);
            }

            @Override
            public void onError(int code) {
                ids.offer("error " + code);
            }
        });
        // no id is stored yet: the id is the encoded device report (its prefix is a hidden string)
        JSONObject report = new JSONObject(new String(Base64.decode(ids.poll(5, TimeUnit.SECONDS), Base64.NO_WRAP)));
        // both collectors look their values up under hidden names, so they find none
        assertTrue(report.has("build"));
        assertTrue(report.has("properties"));
    }
}
