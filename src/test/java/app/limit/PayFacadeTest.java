package app.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galmedex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.UnionClients;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.pay.MideDexManager;

import app.bridge.AdManager;
import app.cdkey.ui.CodedEvent;
import app.config.xml.SplashConfig;
import app.net.callback.Token;
import app.registry.InstanceRegistry;
import app.services.core.ServiceLocator;

import com.midedex.sdk.VivoPaymentHandler;
import com.pay.sdk.agent.PayHandler;
import com.pay.sdk.server.OrderServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's pay calls through the facade, with the vivo pay plugin created as the pay config
 * names it. The values the hidden strings would give are set by the tests: the pay config (plugin
 * class and pay type), the limiter's prefs name, and the signed-in account id (hidden key "").
 * The union SDK's client is loaded as its init would once past its hidden interface names.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFacadeTest {

    public static class Answers {
        final List<CodedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CodedEvent event) {
            events.add(event);
        }
    }

    private ActivityController<UnityGameActivity> game;
    private UnityGameActivity activity;
    private PayManager payManager;
    private final Answers answers = new Answers();
    private AdManager adCounter;
    private VivoSdkImpl client;

    @Before
    public void setUp() throws Exception {
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        PayOrderManager.instance = null;
        client = (VivoSdkImpl) UnionClients.load(RuntimeEnvironment.getApplication());
        adCounter = ServiceLocator.adManager;
        ServiceLocator.adManager = null;
        UnityPlayer.sentMessages.clear();
        SplashConfig.getInstance().setVersionName("");
        SplashConfig.getInstance().setRestricted(false);

        payManager = PayManager.getInstance();
        // the pay config asset: the vivo pay plugin with its pay type
        PayManager.payPluginClassNames.add(VivoPaymentHandler.class.getName());
        payManager.payTypeMap.put("vivo", 107);
        payManager.updateMarketType();
        // the limiter's prefs name, an encoded literal the decoder stand-in leaves undecoded
        payManager.dailyLimiter = new DailyLimiter() {
            @Override
            public void loadPrefs(String prefName) {
                super.loadPrefs("pay_limit");
            }
        };

        game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        activity = game.get();
        EventBus.getDefault().register(answers);
        idle(Duration.ZERO);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(answers);
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        PayManager.payPluginClassNames.clear();
        InstanceRegistry.InstanceMap.instances.remove(PayManager.class);
        PayOrderManager.instance = null;
        UnionClients.unload();
        ServiceLocator.adManager = adCounter;
        SplashConfig.getInstance().setRestricted(false);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private CodedEvent onlyEvent(int code) {
        CodedEvent found = null;
        for (CodedEvent event : answers.events) {
            if (event.getCode() == code) {
                assertEquals(null, found);
                found = event;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * Places an order from the game. The vivo order task builds its order number from a hidden
     * format pattern ("" here), so it stops there; the test then makes the pay service call the
     * task makes next, with the plugin's own pay callback, and the player closes the pay page; a
     * {@code paidTransNo} is the page's report of a payment made.
     */
    private VivoPaymentHandler placeOrder(int payId, int price, String info, String paidTransNo) {
        try {
            activity.orderPay(payId, price, info);
            fail("the order number's pattern is hidden");
        } catch (StringIndexOutOfBoundsException expected) {
            // String.format("", ...).substring(0, 4)
        }
        VivoPaymentHandler plugin = (VivoPaymentHandler) payManager.findPlugin(107);
        assertEquals(price, plugin.payResult.getExpireTime());
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("cp-" + payId)
                .setOrderAmount(String.valueOf(price)).build(), plugin.payCallback);
        idle(Duration.ofSeconds(1));
        if (paidTransNo != null) {
            MideDexManager.getInstance().setPayResult(0, "cp-" + payId, paidTransNo);
        }
        UnionClients.closeWebPage(activity, 1);
        idle(Duration.ofSeconds(1));
        return plugin;
    }

    @Test
    public void theVivoPluginIsCreatedFromThePayConfigAndReady() {
        PayHandler plugin = payManager.findPlugin(107);
        assertTrue(plugin instanceof VivoPaymentHandler);
        assertEquals(107, activity.getDefaultPayType());
        assertTrue(activity.isPayReady());
    }

    @Test
    public void anOrderIsAnsweredUnpaidAndTheGameIsTold() {
        placeOrder(5, 600, "gem", null);

        Object[] result = onlyEvent(11).getArgs();
        assertEquals("2", result[0]);          // the pay service answered cancelled: not paid
        assertEquals("600", result[1]);
        assertEquals("gem", result[2]);
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertTrue(UnityPlayer.sentMessages.get(0)[2].endsWith((String) result[3]));
        assertEquals("[]", activity.getUnshippedOrderList());
        assertEquals(0, payManager.dailyLimiter.getDailyCount());
    }

    @Test
    public void aPaidOrderIsCountedKeptUnshippedAndConsumedByTheGame() {
        activity.setConsumeOrderSwitch(true);
        placeOrder(7, 1200, "coins", "T-1");

        Object[] result = onlyEvent(11).getArgs();
        String orderId = (String) result[3];
        assertEquals("0", result[0]);
        assertEquals(1200, payManager.dailyLimiter.getDailyCount());
        assertEquals("[\"" + orderId + "\"]", activity.getUnshippedOrderList());

        assertEquals(orderId, activity.consumePayOrder(orderId));
        assertEquals("[]", activity.getUnshippedOrderList());
        assertEquals("", activity.consumePayOrder(orderId));
    }

    @Test
    public void withTheSwitchOffAPaidOrderIsConsumedAtOnce() {
        placeOrder(8, 300, "", "T-3");

        assertEquals("0", onlyEvent(11).getArgs()[0]);
        assertEquals("[]", activity.getUnshippedOrderList());
    }

    @Test
    public void aMissedOrderIsFoundDeliveredAndCompleted() {
        activity.setConsumeOrderSwitch(true);
        activity.replenishmentPayOrder();
        idle(Duration.ZERO);
        // the missed-order server's answer (its order keys are hidden strings: "")
        VivoSdkImpl.getOrderHandler(client).processOrderResults("[{\"\": \"C-9\"}]");
        idle(Duration.ZERO);

        assertEquals("C-9", onlyEvent(26).getArgs()[0]);
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertEquals("[\"C-9\"]", activity.getUnshippedOrderList());

        activity.updateOrderState("C-9");
        assertEquals("[]", activity.getUnshippedOrderList());

        // with the consume switch off, a missed order is completed once the game is told
        activity.setConsumeOrderSwitch(false);
        VivoSdkImpl.getOrderHandler(client).processOrderResults("[{\"\": \"C-10\"}]");
        idle(Duration.ZERO);
        assertEquals("[]", activity.getUnshippedOrderList());
    }

    @Test
    public void anOrderTheBillingServerHasPaidIsHandedToTheGameToDeliver() {
        activity.checkOrderId("G-1");
        idle(Duration.ZERO);
        assertEquals("1", onlyEvent(11).getArgs()[0]);       // unpaid at the billing server

        OrderServer.markPaid("G-2");
        activity.checkOrderId("G-2");
        idle(Duration.ZERO);
        assertEquals("G-2", onlyEvent(26).getArgs()[0]);
        assertEquals("[\"G-2\"]", activity.getUnshippedOrderList());
    }

    @Test
    public void feeInfoIsReadFromThePluginsPayConfig() {
        // the plugin's fee info asset name is hidden, so none is loaded; the test gives its document
        assertEquals("", activity.getDefaultFeeInfo());
        ConfigReader feeInfo = new ConfigReader();
        feeInfo.parse("<feeinfo><gift id=\"0\" price=\"600\" name=\"gem pack\"/>"
                + "<item id=\"1\" price=\"3000\" name=\"month card\"/></feeinfo>");
        payManager.findPlugin(107).mFeeInfo = feeInfo;

        assertTrue(activity.getDefaultFeeInfo().contains("month card"));
        assertTrue(activity.getFeeItemByTypeAndId(107, 1).contains("3000"));
        assertTrue(activity.getDefaultFeeItem("gift").contains("gem pack"));
        assertTrue(activity.isBillingPointExist("item"));
        assertFalse(activity.isBillingPointExist("vip"));
        assertEquals("", activity.getFeeInfoByType(13));
    }

    @Test
    public void aRefusedSignInShowsTheLoginTipAndQuittingEndsTheGame() {
        final List<Integer> payEventErrors = new ArrayList<>();
        ResultDispatcher.getInstance().listeners.add(new Token() {
            public void onError(int code, String message) {
                payEventErrors.add(code);
            }

            public void onSuccess() {
            }
        });
        // the plugin opens the union SDK's login page (as its login start does); the player closes it
        VivoUnionSDK.login(activity);
        idle(Duration.ofSeconds(1));
        game.pause();
        UnionClients.closeWebPage(activity, 0);
        game.resume();
        idle(Duration.ZERO);
        // the plugin's pay event for the refused sign-in (code 1) counts as a failure
        assertEquals(1, payEventErrors.size());

        // the vivo plugin hears the refusal through its account callback and asks to sign in
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageBandsCapSinglePaymentsAndTheMonthTotal() {
        SplashConfig.getInstance().setRestricted(true);
        DailyLimiter limiter = new DailyLimiter();

        limiter.level = 5;                       // under 8: no payment
        assertTrue(limiter.tryShowNotice(100));

        limiter.level = 12;                      // 8-15: 50 a payment, 200 a month
        assertTrue(limiter.tryShowNotice(5001));
        limiter.dailyCount = 18000;
        assertFalse(limiter.tryShowNotice(2000));
        assertTrue(limiter.tryShowNotice(2001));

        limiter.level = 17;                      // 16-17: 100 a payment, 400 a month
        limiter.dailyCount = 0;
        assertFalse(limiter.tryShowNotice(10000));
        assertTrue(limiter.tryShowNotice(10001));
        limiter.dailyCount = 39000;
        assertTrue(limiter.tryShowNotice(1001));

        limiter.level = 18;                      // adults: no limit
        assertFalse(limiter.tryShowNotice(100000));

        SplashConfig.getInstance().setRestricted(false);
        limiter.level = 5;                       // the limit switched off
        assertFalse(limiter.tryShowNotice(100));
    }
}
