package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {

    @Test
    public void payRequestIsAnsweredUnpaidWithItsOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-7").setOrderAmount("600").setAppId("app").build();
        final List<Object[]> answers = new ArrayList<>();
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onMideDexResult(int code, OrderResultInfo info) {
                answers.add(new Object[]{code, info});
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0)[0]);
        OrderResultInfo info = (OrderResultInfo) answers.get(0)[1];
        assertEquals("order-7", info.getCpOrderNumber());
        assertEquals("600", info.getProductPrice());
    }
}
