/*
 * Hosts the Unity player and connects the game's C# side to the AdManager singleton in both
 * directions. In the Unity-to-native direction, most public methods are thin pass-throughs to
 * AdManager. Some of them first go through MainThreadRunner, parse a JSON argument, or fill in
 * fixed arguments. In the native-to-Unity direction, EventBus events and SDK callbacks arrive in
 * adevent, the two event overloads, onRequestPermissionsResult and PayResultCallUnity. They are
 * turned into delimited strings or JSON and delivered with UnityPlayer.UnitySendMessage. Activity
 * lifecycle calls are forwarded to gameLifecycle, which also supplies the Lifecycle that
 * gameManager observes. Successful payments are kept in three parallel lists that Unity reads and
 * prunes through the GetLost…/Clear… methods.
 */
package com.galmedex;

import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.StringCodec;
import app.ui.text.ViewUtils;
import app.services.core.ServiceLocator;
import app.sdk.core.base.services.callback.BoxCallback;
import app.settings.SettingsManager;
import app.config.xml.SplashConfig;
import app.cdkey.ui.ActivityLifecycleHook;
import app.sdk.game.AdManager;
import app.cdkey.ui.CodedEvent;
import app.cdkey.ui.JsonModel;
import app.ad.overlay.ActivityHolder;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.zza.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLifecycle is answered from gameLifecycle, so any LifecycleOwner consumer, including the
 * observer added in init, sees the states that gameLifecycle publishes. Each activity callback
 * below forwards to that hook after calling super.
 */
public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Assigned only in init, from AdManager.getInstance(). It stays null until onCreate has run,
     * and onResume, onPause, onKeyDown, onKeyUp and isExistModule read it directly rather than
     * calling getInstance.
     */
    public AdManager gameManager;
    /**
     * Built in a field initializer, so it exists from construction onward. That is before
     * onCreate, so getLifecycle can return a value even when it is called during super.onCreate.
     */
    public ActivityLifecycleHook gameLifecycle = new ActivityLifecycleHook(this);
    /**
     * Log tag passed to Logger in most of this class's debug output. A few log calls use their own
     * decoded tags instead.
     */
    private String TAG = StringDecryptor.decryptString(new byte[]{}, 15);
    /**
     * Amounts from successful payments, parsed as int and appended by PayResultCallUnity in
     * arrival order. Duplicates are kept. ClearPayList removes one matching entry per call, and
     * GetPayList copies the list out for Unity.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * One entry per successful payment, built as tradeId + separator + money. It is read by
     * GetLostTradeIdList and pruned by ClearTradeIdList through a substring match on the trade id.
     */
    public ArrayList<String> tradeList = new ArrayList<String>();
    /**
     * Like tradeList, but each entry also carries the info text: tradeId + separator + money +
     * separator + info. It is read by GetLostTradeInfoList and pruned by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<String>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {


        // Requests the orientation before super.onCreate builds the Unity player. Any exception
        // from the config lookup is swallowed, which leaves the orientation already in effect.
        try {
            setRequestedOrientation(SplashConfig.getInstance().getCacheVersion());
        } catch (Exception e) {

        }
        // Resetting the tap counters means the first tap on the hidden area sees an elapsed time
        // far above 2000 ms, so it always opens a new tap sequence.
        clickTime = 0;
        clickStartTime = 0;
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so that the @Subscribe methods adevent and both event
        // overloads start receiving posts. They run in ThreadMode.MAIN. onDestroy pairs this with
        // unregister.
        EventBus.getDefault().register(this);
        // init runs before dispatchCreate, so gameManager is already an observer of
        // gameLifecycle's Lifecycle when the create dispatch happens.
        init();

        gameLifecycle.dispatchCreate(savedInstanceState, this);

        // Both config reads sit in one try. If getMaskEnabled or hideUpdateWin throws, the
        // force-update flag below is never applied, and the failure is silent.
        try {
            //隐藏静默更新弹框
            if (SplashConfig.getInstance().getMaskEnabled()) {
                //静默更新
                hideUpdateWin();
            }

            //设置是否强制更新
            boolean forceUpdate = SplashConfig.getInstance().getBlurEnabled();
            // Only a true flag is pushed to AdManager. A false value leaves whatever AdManager
            // already holds.
            if (forceUpdate) {
                AdManager.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e) {

        }

        //退出SDK回调
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            @Override
            public void onExit() {
                // When the SDK reports an exit, only the Unity player is destroyed here. The
                // activity itself is not finished by this callback.
                Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 59));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity.
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Static, so Unity can call it without an activity instance. It touches no state of this
     * class.
     */
    public static void contentLayoutMoveUp() {

        AdManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * The order matters. ActivityHolder receives the activity first, then AdManager gets its
     * context, and only then is it attached as a lifecycle observer.
     */
    public void init() {
        ActivityHolder.getInstance().setActivity(this);
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        // Because getLifecycle is overridden, the observer attaches to gameLifecycle's Lifecycle
        // and not to any framework-owned one.
        this.getLifecycle().addObserver(gameManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key handling is re-enabled according to gameManager.isKey() with 600 as the second
        // argument. onPause passes false and 0. onKeyDown and onKeyUp consult getKeyEnable to
        // decide whether keys reach the superclass.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.dispatchResume(this);
        // Calls the focus handler directly with true on every resume, even when the window focus
        // did not actually change. As a result, handleFocusChanged(true) runs once per resume in
        // addition to the real focus events.
        onWindowFocusChanged(true);
        // test() adds a new overlay frame on each call. Because it is called from every onResume,
        // every resume stacks another transparent tap area on top of the earlier ones.
        test();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables key handling while paused, so onKeyDown and onKeyUp return false until the next
        // resume turns it back on.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.dispatchPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to the destroyed activity and
        // keeps the bus from holding a reference to it.
        EventBus.getDefault().unregister(this);
        gameLifecycle.dispatchDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.dispatchNewIntent(this, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.dispatchStop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // gameLifecycle supplies the Lifecycle that gameManager was added to in init.
        return gameLifecycle.getLifecycle();

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity. Only
        // the hook's noop runs.
        gameLifecycle.noop();
    }


    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // The hook sees every focus change after the framework handles it, including the synthetic
        // true sent from onResume.
        gameLifecycle.handleFocusChanged(focus);
        Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 64));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the hook together with this activity, so SDK screens started
        // for a result can receive their answers.
        gameLifecycle.handleActivityResult(this, requestCode, resultCode, data);

    }


    /**
     * Holds the time of the first tap in the current sequence. Later taps inside the window do not
     * update it, so the 2000 ms limit is measured from the first tap, not from the previous one.
     */
    private long clickStartTime;  //记录第一次点击的时间
    /**
     * Number of taps counted in the current window. It resets to 0 when the reflective call fires,
     * and to 1 when a tap falls outside the window.
     */
    private int clickTime;


    /**
     * 测试方法 隐藏区域连续点击5次
     */
    public void test() {
        // A transparent frame exists only to catch taps in a small corner region. It draws nothing
        // visible.
        FrameLayout frameLayoutTest = new FrameLayout(this);
        frameLayoutTest.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // dp1 is the width and dp2 the height of the tap area in dp. Both are converted to pixels
        // with ViewUtils.dpToPx in the layout params below.
        int dp1 = 10;
        int dp2 = 60;

        frameLayoutTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tap time is compared against clickStartTime, the first tap of the
                // sequence.
                long clickEndTime = System.currentTimeMillis();  //记录第2次点击的时间
                //两次时间相差 2000 毫秒
                if (clickEndTime - clickStartTime < 2000) {
                    // Example: taps at 0, 400, 800, 1200 and 1600 ms give counts 1 through 5, and
                    // the fifth one fires the call. A tap at 2100 ms instead restarts the count at
                    // 1.
                    clickTime++;
                    if (clickTime >= 5) {
                        // Both counters are cleared before the reflective work, so the next tap
                        // starts a fresh sequence whether or not the call succeeds.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 196));
                        //反射调用配置中的类
                        String className = SettingsManager.getShared().getValue(StringDecoder.decode(new byte[]{}, 219));
                        // The class name comes from SettingsManager. If it is null or empty,
                        // Class.forName throws, and the catch below logs the failure.
                        Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 78) + className);
                        try {
                            // The class is loaded through the default class loader lookup of
                            // Class.forName, using the name read from settings.
                            Class<?> aClass = Class.forName(className);
                            // newInstance needs an accessible no-argument constructor. Otherwise
                            // it throws and the catch logs the error.
                            Object o = aClass.newInstance();
                            // The target method must take exactly one parameter declared as
                            // Activity. getMethod finds only public methods with that exact
                            // signature.
                            Class[] type = {Activity.class};
                            Object[] arguments = {UnityGameActivity.this};
                            // The method name is read from config with a decoded default value. If
                            // the result is still empty, the next line falls back to another
                            // decoded name.
                            String method = SettingsManager.getShared().getConfigValue(StringDecoder.decode(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 18));
                            Method theMethod = aClass.getMethod(TextUtils.isEmpty(method) ? StringDecryptor.decryptString(new byte[]{}, 194) : method, type);

                            // The activity is passed as the single argument. If the invoked method
                            // throws, its exception arrives wrapped in an
                            // InvocationTargetException.
                            theMethod.invoke(o, arguments);
                        } catch (Exception e) {
                            // Any failure in lookup, construction or invocation is only logged.
                            // The tap counters were already reset, so nothing retries.
                            Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 156) + e.toString());
                        }
                    }
                } else {
                    // A tap outside the window counts as the first tap of a new sequence, not as
                    // zero taps.
                    clickTime = 1;
                    clickStartTime = clickEndTime;
                }

                Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 144) + clickTime);
            }
        });

        // The view is 10 dp wide and 60 dp tall, converted to pixels for the current display
        // density.
        FrameLayout.LayoutParams over = new FrameLayout.LayoutParams(ViewUtils.dpToPx(this, dp1), ViewUtils.dpToPx(this, dp2));
        // Anchors the tap area to the top-right corner of the content.
        over.gravity = Gravity.RIGHT | Gravity.TOP;
        // addContentView adds the frame on top of the existing content, including the Unity player
        // view, so taps in that corner reach this listener.
        addContentView(frameLayoutTest, over);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is forwarded to Unity with allowCode 3, without checking
        // the results. The method returns early, so super.onRequestPermissionsResult is not called
        // for those codes.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // flag records whether at least one permission was denied. deniedPermission holds the last
        // denied one seen in the loop.
        boolean flag = false;
        String deniedPermission = null;
        if (requestCode == 1) {
            // Below API 23 nothing is sent to Unity for request code 1. Only the super call at the
            // end runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Example: permissions A, B and C with results granted, denied and denied end with
                // flag true and deniedPermission C. Only C's rationale state then decides between
                // allowCode 1 and 2.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        flag = true;
                        deniedPermission = permissions[i];
                    }
                }
                // allowCode 0 means every permission in the batch was granted. An empty
                // permissions array also lands here.
                if (!flag) {
                    //需要调用json的方法
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                } else {

                    // When the rationale check on the last denied permission is false, Unity gets
                    // allowCode 1, otherwise 2. Other denied permissions in the batch are not
                    // checked.
                    if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                        //需要调用json的方法
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                    } else {
                        //需要调用json的方法
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                    }
                }
            }
        }
        // Reached only for request code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * 转发申请权限回调
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int allowCode) {
        // Any exception is caught below and only printed. In that case Unity receives nothing for
        // this result.
        try {
            JSONObject requestJsonObject = new JSONObject();
            JSONArray dataJSONArray = new JSONArray();
            // grantResults is indexed with the permissions index. If grantResults is shorter, the
            // resulting ArrayIndexOutOfBoundsException is caught by the outer handler.
            for (int i = 0; i < permissions.length; i++) {
                String dataStr = StringDecryptor.decryptString(new byte[]{}, 57) + permissions[i] + StringDecoder.decode(new byte[]{}, 147) + grantResults[i] + StringDecryptor.decryptString(new byte[]{}, 53);
                // Each entry is built as JSON text by concatenating decoded fragments with the
                // permission name and its result, then parsed. A name that breaks the JSON syntax
                // throws JSONException, and the whole message is dropped.
                JSONObject data = new JSONObject(dataStr);
                dataJSONArray.put(data);
            }
            // The request code, the allowCode chosen by the caller and the per-permission array go
            // under three decoded keys of one JSON object.
            requestJsonObject.put(StringDecryptor.decryptString(new byte[]{}, 60), requestCode);
            requestJsonObject.put(StringDecryptor.decryptString(new byte[]{}, 37), allowCode);
            requestJsonObject.put(StringDecryptor.decryptString(new byte[]{}, 190), dataJSONArray);
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 181) + requestJsonObject.toString());
            // The JSON is sent as a string. Unity receives the allowCode computed in
            // onRequestPermissionsResult: 0, 1, 2 or 3.
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 255), requestJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(JsonModel adStatusModel) {
        // A null event is ignored. Non-null events branch on getOrder.
        if (adStatusModel != null) {
            String placeId = adStatusModel.getTitle();
            String type = adStatusModel.getKind();
            int status = adStatusModel.getMode();
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 157), StringDecryptor.decryptString(new byte[]{}, 25) + adStatusModel.getOrder() + StringDecryptor.decryptString(new byte[]{}, 60) + placeId);

            // Order 0 reports a click and order 3 reports a result. Other order values are only
            // logged.
            if (adStatusModel.getOrder() == 0) { //点击
                AdClickedCall(placeId);
            }
            if (adStatusModel.getOrder() == 3) {
                // For order 3, one kind value is skipped entirely. If getKind returns null, equals
                // throws a NullPointerException on the main thread.
                if (!type.equals(StringDecryptor.decryptString(new byte[]{}, 32))) {

                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 88) + (status));
                    // A status of 0 is reported to Unity as success. Every other status is
                    // reported as failure.
                    if (status == 0) {


                        AdResultCall(true, adStatusModel);
                    } else {
                        AdResultCall(false, adStatusModel);
                    }

                }
            }
        }
    }

    //广告点击回调
    public void AdClickedCall(String pos ){
        // The ad position id from the model's title is sent unchanged as the message payload.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 93),pos);
    }

    //广告弹窗回调
    public void AdResultCall( boolean isRequest ,  JsonModel adStatusModel ){
        // The format pattern is decoded at runtime and receives eight arguments in a fixed order:
        // title, the success flag, rank, region, category, subtitle, source and enabled. Changing
        // either side alone would misalign the fields.
        String fiter = StringDecoder.decode(new byte[]{}, 4);
        String info = String.format(fiter, adStatusModel.getTitle(), isRequest, adStatusModel.getRank(), adStatusModel.getRegion(), adStatusModel.getCategory(), adStatusModel.getSubtitle(), adStatusModel.getSource(), adStatusModel.getEnabled());
        // The first message carries the formatted summary.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 10), info);
        //发送实体类方便后续调用
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 225), StringDecryptor.decryptString(new byte[]{}, 22), adStatusModel.toString());
    }

    /**
     * The list is copied into a new array, so the caller gets a snapshot that later additions or
     * removals do not change. An empty list yields an empty array.
     */
    public String[] GetLostTradeIdList() {
        int count = tradeList.size();
        String[] value = new String[count];
        // Each entry is logged as it is copied.
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 208)+tradeList.get(i));
            value[i] = tradeList.get(i);
        }
        return value;
    }

    /**
     * Same snapshot copy as GetLostTradeIdList, but for the entries that include the info text.
     */
    public String[] GetLostTradeInfoList(){
        int count = tradeInfoList.size();
        String[] value = new String[count];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            value[i] = tradeInfoList.get(i);
        }
        return value;
    }

    /**
     * The Integer entries are unboxed into a primitive array for Unity, in insertion order.
     */
    public int[] GetPayList() {
        int count = payList.size();
        int[] value = new int[count];
        for (int i = 0; i < payList.size(); i++) {
            value[i] = payList.get(i).intValue();
        }
        return value;
    }

    /**
     * Removes only the first entry equal to money, then stops. Example: [600, 300, 600] becomes
     * [300, 600] after ClearPayList(600). A missing amount leaves the list unchanged.
     */
    public void ClearPayList(int money) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == money) {
                // i is an int, so this calls remove(int index) and deletes by position, not by
                // value.
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * 清除 tradeId list
     * @param tradeId
     */
    public void ClearTradeIdList(String tradeId) {
        // The match uses contains, so the first entry whose text includes tradeId as a substring
        // is removed. An entry for a longer id that contains the given one also matches. Only one
        // entry is removed per call.
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-substring-match removal as ClearTradeIdList, applied to the info list.
     */
    public void ClearTradeInfoList(String api_tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(api_tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }


    /**
     * Forwarded straight to AdManager with no checks on the URL.
     */
    public void OpenWebGLGame(String url) {
        AdManager.getInstance().OpenWebGLGame(url);
    }

	public void PayResultCallUnity(String result , String money , String info , String tradeId)
	{
		String rstTip;

		// A null result throws here. Only the success value updates the three lost-order lists.
		if(result.equals(StringDecoder.decode(new byte[]{}, 81))) {
			try{
				// If money is not an integer, the NumberFormatException is logged and nothing is
				// added to payList. The two trade lists are still updated below, so they can then
				// hold one more entry than payList.
				int value = Integer.parseInt(money);
				payList.add(value);
			}catch (NumberFormatException e){
				Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 227) + money);
			}

			// The tradeList entry joins tradeId and money with a decoded separator.
			String str = tradeId + StringDecoder.decode(new byte[]{}, 213) + money;
			tradeList.add(str);

			// The tradeInfoList entry extends the same shape with a second separator and the info
			// text.
			str = tradeId + StringDecryptor.decryptString(new byte[]{}, 61) + money + StringDecoder.decode(new byte[]{}, 178) + info;
			tradeInfoList.add(str);

			Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 115) + tradeId + StringDecoder.decode(new byte[]{}, 22) + money + StringDecryptor.decryptString(new byte[]{}, 72) + info);

			// The tip starts with the amount, followed by a result-specific decoded text and then
			// the info text.
			rstTip = money + StringDecryptor.decryptString(new byte[]{}, 170) + info;
		}else if(result.equals(StringDecryptor.decryptString(new byte[]{}, 56))) {
			rstTip = money + StringDecoder.decode(new byte[]{}, 3) + info;
		}else if(result.equals(StringDecryptor.decryptString(new byte[]{}, 30))){
			rstTip = money + StringDecoder.decode(new byte[]{}, 230) + info;
		}else{
			// An unrecognised result still sends a message. It starts empty and then gets only the
			// trade id suffix below.
			rstTip = "";
		}

		// Every branch ends with a separator and the trade id appended, so Unity can match the tip
		// to its order.
		rstTip += StringDecryptor.decryptString(new byte[]{}, 212) + tradeId;
		Logger.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 92) + rstTip);
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 3), rstTip);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both helpers are static fields that may be unset. Each is touched only when non-null,
        // after the framework has applied the new configuration.
        if (ServiceLocator.adManager != null) {
            ServiceLocator.adManager.refresh();
        }
        if (ServiceLocator.sessionHelperAlt != null) {
            ServiceLocator.sessionHelperAlt.show();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedEvent event) {
        // Arguments are cast without type checks. A wrong type throws ClassCastException, and a
        // short args array throws ArrayIndexOutOfBoundsException, on the main thread.
        if (event != null) {
            Object[] objects = event.getArgs();
            switch (event.getCode()) {
                // 用户注册或登录回调
                case 0:
                    // Code 0 is posted by login() below with a single boolean argument.
                    loginResultCallUnity((boolean)objects[0]);
                    break;
                // 获取用户信息回调
                case 1:
                    // Code 1 is posted by getUserInfo with a success flag and a result string.
                    getUserInfoResultCallUnity((boolean)objects[0],(String)objects[1]);
                    break;
                // 登录并且获取用户信息回调
                case 2:
                    // Code 2 is posted by loginAndGetUserInfo and takes the same path as code 1.
                    getUserInfoResultCallUnity((boolean)objects[0],(String)objects[1]);
                    break;
                // 获取用户消息推送信息
                case 3:
                    requestPushInfoCallUnity((boolean)objects[0]);
                    break;
                // 请求游戏参数回调
                case 4:
                    // The int argument is unboxed. requestGameParamCallUnity sends only this value
                    // to Unity.
                    requestGameParamCallUnity((String)objects[0],(int)objects[1]);
                    break;
                // 获取现金信息回调
                case 5:
                    requestCashInfoCallUnity((int)objects[0],(int)objects[1],(String)objects[2]);
                    break;
                // 获取积分回调
                case 6:
                    requestIntegralDataCallUnity((String)objects[0],(String)objects[1]);
                    break;
                // 获取NetCash信息
                case 7:
                    requestNetCashInfoCallUnity((int)objects[0],(String)objects[1],(String)objects[2]);
                    break;
                // 请求邀请入口信息
                case 8:
                    requestInviteInfoCallUnity((int)objects[0],(String)objects[1],(String)objects[2]);
                    break;
                // 请求场景名称
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                // 支付结果回调
                case 11:
                    // Routes payment results into PayResultCallUnity, which updates the lost-order
                    // lists on success.
                    PayResultCallUnity((String)objects[0],(String)objects[1],(String)objects[2],(String)objects[3]);
                    break;
                // 请求组队信息
                case 12:
                    requestHbGroupInfoCallUnity((int)objects[0],(String)objects[1],(String)objects[2]);
                    break;
                // 问卷调查接口
                case 13:
                    requestQuestionCallUnity((String)objects[0],(String)objects[1]);
                    break;
                //CDKEY激活情况
                case 14:
                    requestCDKeyCallUnity((String)objects[0],(String)objects[1], (String)objects[2]);
                    break;
                //Pvp用户信息更新
                case 15:
                    requestPvpInfoCallUnity((int)objects[0],(String)objects[1], (String)objects[2]);
                    break;
                //调查接口
                case 16:
                    requestSurveyCallUnity((String)objects[0],(String)objects[1]);
                    break;
                //请求apk包更新
                case 17:
                    requestApkUpdateCallUnity((String)objects[0]);
                    break;
                //请求节点信息
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                //广告开始回调
                case 20:
                    onAdStart((boolean)objects[0],(String)objects[1]);
                    break;
                // 初始化回调
                case 31:
                    // For code 31 the first and last branches both pass all five arguments. The
                    // middle branch supplies empty extras and never reads objects[3] or
                    // objects[4], so those events may carry just three arguments.
                    if (((String) objects[0]).equals(StringDecoder.decode(new byte[]{}, 205)) ||
                            ((String) objects[0]).equals(StringDecoder.decode(new byte[]{}, 227))) {
                        ohayooInitCallBack((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3], (String) objects[4]);
                    } else if (((String) objects[0]).equals(StringDecryptor.decryptString(new byte[]{}, 114))||
                            ((String) objects[0]).equals(StringDecryptor.decryptString(new byte[]{}, 243))) {
                        // This branch passes empty strings for extra1 and extra2 instead of
                        // reading them from the event.
                        ohayooInitCallBack((String) objects[0], (String) objects[1], (String) objects[2], "", "");
                    } else {
                        ohayooInitCallBack((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3], (String) objects[4]);
                    }
                    break;
                // 游戏用户行为上报
                case 28:
                    accountLevelUnity((String) objects[0]);
                    // 继续执行 case 29
                case 29:
                    accountLevelUnity((String) objects[0]);
                    break;
                // 游戏AB测试
                case 30:
                    abConfigCallUnity((String) objects[0]);
                    break;
                case 32:
                    // int and String arguments are sent to Unity as one string joined by a decoded
                    // separator.
                    boxCallUnity((int) objects[0], (String) objects[1]);
                    break;
                //微信客服 unity接口
                case 22:
                    // Code 22 is posted by openWxCustomer's callback with the code and user id
                    // strings it parsed.
                    openWxCustomerResultCallUnity((String) objects[0],(String) objects[1]);
                    break;
                //上传头像的OSS接口 unity接口
                case 33:
                    // The Boolean is unboxed, so a null second argument throws a
                    // NullPointerException.
                    requestAliyunOSSCallUnity((String) objects[0],(Boolean) objects[1]);
                    break;
                //Cool 开屏广告 unity接口
                case 25:
                    coolSplashCallUnity((String) objects[0],(String) objects[1]);
                    break;
                //游戏提交用户报告回调 unity接口
                case 23:
                    reportUserDataCallUnity((String) objects[0],(int) objects[1],(String) objects[2]);
                    break;
                //用户授权认证回调 unity接口
                case 24:
                    authCertifyCallUnity((String) objects[0]);
                    break;
                case 26:
                    unshippedCallUnity((String) objects[0],(String) objects[1]);
                    break;

                //游戏问卷调查回调 unity接口
                case 27:
                    // The Boolean is unboxed into questionnaireUnity's primitive parameter.
                    questionnaireUnity((Boolean) objects[0]);
                    break;

                case 21:
                    msgAdResultCall((String) objects[0]);
                    break;

                // Codes with no case, for example 10 or 19, are silently ignored.
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String tag) {
        // Null or empty strings are ignored. Only the first prefix that matches is handled.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.contains(StringDecryptor.decryptString(new byte[]{}, 1))) {
                // split takes a regular expression and [1] takes the second piece. A tag that
                // contains the marker but not the separator throws ArrayIndexOutOfBoundsException.
                String data = tag.split(StringDecryptor.decryptString(new byte[]{}, 163))[1];
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 133), data);
            }
            else if (tag.contains(StringDecoder.decode(new byte[]{}, 198))) {
                String data = tag.split(StringDecoder.decode(new byte[]{}, 58))[1];
                // The piece after the separator is sent with a decoded prefix added in front.
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 80) + data);
            }
            else if (tag.contains(StringDecryptor.decryptString(new byte[]{}, 193))) {
                String data = tag.split(StringDecryptor.decryptString(new byte[]{}, 121))[1];
                // Same shape as the previous branch, with a different marker, separator, receiver
                // and prefix.
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 226), StringDecryptor.decryptString(new byte[]{}, 85) + data);
            }
        }
    }

    /**
     * 游戏提交用户报告回调
     *
     * @param userReportCallStr
     */
    public void reportUserDataCallUnity(String userReportCallStr,int status, String response) {
        // The raw response is logged before any other processing.
        Logger.logDebugMessage(TAG,response);
        // state starts as the value for status 0. Any non-zero status replaces it with the other
        // decoded value.
        String state = StringDecryptor.decryptString(new byte[]{}, 248);
        if(status != 0){
            state = StringDecoder.decode(new byte[]{}, 105);
        }
        // Unity receives three fields joined by '#': the caller's string, the state and the
        // response. A '#' inside the response would add extra fields.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 34), userReportCallStr + "#" + state + "#" + response);
    }

    /**
     * 用户授权认证回调
     *
     */
    public void authCertifyCallUnity(String info) {
        // These defaults are what Unity receives when the JSON lacks the expected keys: errcode 1
        // and isPay 0.
        int isPay = 0;
        int errcode = 1;
        Logger.logDebugMessage(TAG,info);

        /**
         * 证明需要校验实名认证结果
         */
        {
            // An empty or null info skips parsing and goes to the last branch of this block.
            if(!TextUtils.isEmpty(info) ) {
                JSONObject bodyJson = null;
                boolean parseFailed = false;
                try {
                    try {
                        bodyJson = new JSONObject(info);
                        // errcode is replaced only when the key is present. Otherwise it keeps its
                        // default of 1.
                        if (bodyJson.has(StringDecryptor.decryptString(new byte[]{}, 4))) {
                            errcode = bodyJson.getInt(StringDecryptor.decryptString(new byte[]{}, 154));
                        }
                        // The data field is read only when errcode is 0. It is passed through
                        // StringCodec.decrypt and the result is parsed as JSON.
                        if (errcode == 0 && bodyJson.has(StringDecoder.decode(new byte[]{}, 72))) {
                            String dataStr = bodyJson.getString(StringDecoder.decode(new byte[]{}, 97));
                            String decryDataStr = StringCodec.decrypt(dataStr);
                            JSONObject dataJson = new JSONObject(decryDataStr);
                            if (dataJson.has(StringDecoder.decode(new byte[]{}, 72))) {
                                // isPay is replaced only if the decrypted JSON contains the
                                // expected key.
                                isPay = dataJson.getInt(StringDecoder.decode(new byte[]{}, 118));
                            }
                        }
                    } catch (JSONException e) {
                        // parseFailed keeps any errcode and isPay values read before the failure.
                        // Those partial values are still sent below.
                        parseFailed = true;
                        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 42));
                    }
                } catch (Throwable t) {
                    // 出现其它异常时先回调 unity 再抛出
                    UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 178), errcode + StringDecoder.decode(new byte[]{}, 214) +info + StringDecryptor.decryptString(new byte[]{}, 36) + isPay);
                    // Non-JSON failures, such as an exception from StringCodec.decrypt, first send
                    // the current values to Unity and are then rethrown to the caller.
                    throw t;
                }
                // Both outcomes send the same shape, errcode + separator + info + separator +
                // isPay, through decoded receivers. Example: errcode 0 with an isPay of 1 sends 0,
                // the original info and 1.
                if (parseFailed) {
                    UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 234), StringDecryptor.decryptString(new byte[]{}, 95), errcode + StringDecoder.decode(new byte[]{}, 9) +info + StringDecoder.decode(new byte[]{}, 88) + isPay);
                } else {
                    UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 230), errcode + StringDecryptor.decryptString(new byte[]{}, 47) +info + StringDecryptor.decryptString(new byte[]{}, 10) + isPay);
                }

            }
            else{
                // For empty info no parsing happens. Unity gets the info wrapped in decoded text,
                // without errcode or isPay.
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 205) +info + StringDecryptor.decryptString(new byte[]{}, 181));
            }
        }

    }

    /**
     * cool开屏广告回调
     *
     * @param loginIp
     * @param onlineRet
     */
    public void coolSplashCallUnity(String loginIp, String onlineRet) {
        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 158) + loginIp + StringDecoder.decode(new byte[]{}, 88) + onlineRet);
        // Unity receives both arguments joined by a decoded separator.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 97), loginIp + StringDecoder.decode(new byte[]{}, 26) + onlineRet);
    }


    /**
     * 游戏AB测试回调
     *
     * @param str
     */
    public void abConfigCallUnity(String str) {
        Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 93) + str);
        // A null str throws a NullPointerException here. One specific value is intercepted and
        // never reaches Unity.
        if(str.equals(StringDecryptor.decryptString(new byte[]{}, 183)))
        {
            Logger.logDebugTrace(TAG,StringDecoder.decode(new byte[]{}, 216));
            // For that value, the native A/B config lookup is triggered instead, and the method
            // returns without sending anything.
            ohayooGetAbConfig(StringDecryptor.decryptString(new byte[]{}, 243));
            return;
        }
        // All other A/B values are passed to Unity unchanged.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 222), str);
    }

    /**
     * 游戏上报用户走到哪一关了
     * @param dataLevel
     */
    public void accountLevelUnity(String dataLevel) {
        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 144) + dataLevel);
        // Appending "" only turns a null dataLevel into the text "null". Non-null values are sent
        // as they are.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 225), dataLevel +"");
    }

    /**
     * @param userBoxPrice
     * @param reason
     */
    public void boxCallUnity(int userBoxPrice,String reason) {
        Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 30) + userBoxPrice);
        Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 93) + reason);
        // The price and the reason are joined by a decoded separator into one message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 253), userBoxPrice + StringDecryptor.decryptString(new byte[]{}, 71) + reason);
    }

    /**
     * 调用金币回调函数
     *
     * @param type
     * @param subType
     * @param amount
     */
    public void requestCashInfoCallUnity(int type,int subType,String amount) {
        // The amount comes first, followed by type and subType, each after its own decoded
        // separator. The receiver has to split the fields in this order.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 191), amount + StringDecoder.decode(new byte[]{}, 191) + type + StringDecryptor.decryptString(new byte[]{}, 212) + subType);
    }

    /**
     * 调用积分回调函数
     *
     * @param point
     * @param item
     */
    public void requestIntegralDataCallUnity(String point, String item) {
        // The point and item values are sent as one string joined by a separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 177), point + StringDecoder.decode(new byte[]{}, 1) + item);
    }

    /**
     * 调用邀请调用回调函数
     *
     * @param type
     * @param code
     * @param msg
     */
    public void requestInviteInfoCallUnity(int type, String code, String msg) {
        // Like the other request…CallUnity methods, this joins its arguments in parameter order
        // with decoded separators and sends them as one message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decryptString(new byte[]{}, 231), type + StringDecryptor.decryptString(new byte[]{}, 136) + code + StringDecoder.decode(new byte[]{}, 96) + msg);
    }

    /**
     * 调用获取真实用户钱包回调函数
     *
     * @param type
     * @param code
     * @param msg
     */
    public void requestNetCashInfoCallUnity(int type, String code, String msg) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 112), type + StringDecryptor.decryptString(new byte[]{}, 92) + code + StringDecoder.decode(new byte[]{}, 15) + msg);
    }

    /**
     * 调用组队接口回调函数
     *
     * @param code
     * @param key
     * @param msg
     */
    public void requestHbGroupInfoCallUnity(int code, String key, String msg) {
        // Same three-field layout as the invite and net-cash callbacks, but to its own receiver
        // and method.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 217), code + StringDecryptor.decryptString(new byte[]{}, 240) + key + StringDecoder.decode(new byte[]{}, 205) + msg);
    }

    /**
     * 调用场景识别信息回调函数
     */
    public void requestGetSceneNameCallUnity() {
        // Sends an empty payload. The call itself is the signal to Unity.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 17), "");
    }

    /**
     * 调用调查接口回调函数
     *
     * @param ret
     * @param url
     */
    public void requestSurveyCallUnity(String ret, String url) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 75), ret + StringDecoder.decode(new byte[]{}, 145) + url);
    }

    /**
     * 调用问卷调查接口回调函数
     *
     * @param ret
     * @param url
     */
    public void requestQuestionCallUnity(String ret, String url) {

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 186), StringDecryptor.decryptString(new byte[]{}, 102), ret + StringDecryptor.decryptString(new byte[]{}, 236) + url);
    }


    /**
     * 调用CDKEY激活回调函数
     * @param ret 回调值
     * @param type CDKEY类型
     * @param code 附加内容
     */
    public void requestCDKeyCallUnity(String ret, String type, String code) {
        // Sends ret, type and code joined in that order.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 68), ret + StringDecryptor.decryptString(new byte[]{}, 152) + type + StringDecoder.decode(new byte[]{}, 232) + code);
    }

    /**
     * 调用游戏参数回调函数
     *
     * @param key
     * @param appTime
     */
    public void requestGameParamCallUnity(String key, int appTime) {
        // Only appTime is sent, as a decimal string.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 241), "" + appTime);
    }

    /**
     * 获取用户信息回调
     *
     * @param getUserInfoResultCall
     * @param userInfo
     */
    public void getUserInfoResultCallUnity(boolean getUserInfoResultCall,String userInfo){
        // A suffix chosen by the success flag is appended to the user info. A null userInfo
        // becomes "null" followed by the suffix, through Java string concatenation.
        userInfo += getUserInfoResultCall?StringDecoder.decode(new byte[]{}, 197):StringDecoder.decode(new byte[]{}, 100);
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 142)+userInfo);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 252), userInfo);
    }


    /**
     * 注册成功或登录成功回调
     *
     * @param loginResultCall
     */
    public void loginResultCallUnity(boolean loginResultCall){
        // The boolean is turned into one of two decoded strings before sending.
        String temp = loginResultCall?StringDecoder.decode(new byte[]{}, 230):StringDecoder.decode(new byte[]{}, 139);

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decryptString(new byte[]{}, 45), temp);
    }

    /**
     * 推送消息回调
     *
     * @param requestPushInfoCall
     */
    public void requestPushInfoCallUnity(boolean requestPushInfoCall){

        // The same two-string mapping as the login callback, with its own decoded values and
        // receiver.
        String temp = requestPushInfoCall?StringDecryptor.decryptString(new byte[]{}, 188):StringDecryptor.decryptString(new byte[]{}, 94);

        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 142), "" + temp);
    }
    /**
     * 转发微信客服等回调
     * @param wxCode
     * @param openid
     */
    public void openWxCustomerResultCallUnity( String wxCode, String openid){
        // The code and openid are joined with a decoded separator, logged, and sent as one string.
        StringBuilder result = new StringBuilder();
        result.append(wxCode);
        result.append(StringDecoder.decode(new byte[]{}, 43));
        result.append(openid);
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 202)+result.toString());
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 21), result.toString());
    }
    /**
     * 上传头像回调
     *
     * @param url
     * @param success
     */
    public void requestAliyunOSSCallUnity( String url,boolean success){
        // The success flag comes first in the payload, followed by the URL.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 180), success+StringDecoder.decode(new byte[]{}, 203)+url);
    }

    /**
     * 获取用户信息
     *
     * @param type
     */
    public void getUserInfo(int type) {
        // The async result returns through EventBus as CodedEvent code 1. The event method then
        // forwards it to getUserInfoResultCallUnity on the main thread.
        AdManager.getInstance().getUserInfo(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new CodedEvent(1, isSuccess, result));
            }
        });
    }

    /**
     * 获取微信用户信息
     *
     * @param type
     */
    public void getWeChatInfo(int type) {
        AdManager.getInstance().getWeChatInfo(type);
    }

    /**
     * 调用手机振动
     */
    public void shockPhone() {
        AdManager.getInstance().shockPhone();
    }


    /**
     * 调用手机振动
     *
     * @param time
     */
    public void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    /**
     * 上传阿里云文件
     *
     * @param path
     * @param env
     */
    public void upLoadFile(String path, String env) {
        // The parameters are passed to AdManager in swapped order: env first, then path.
        AdManager.getInstance().upLoadFile(env, path);
    }


    public void onAdStart(boolean enable, String type) {

        // The enable flag and the ad type are joined by a decoded separator and sent as one
        // message.
        String temp = Boolean.toString(enable)+StringDecoder.decode(new byte[]{}, 177)+type;
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 130)+temp);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 106), temp);
    }

    public void downloadApp(String Url) {
        AdManager.getInstance().downloadApp(Url);
    }

    /**
     * 判断权限
     *
     * @param name
     * @return
     */

    public boolean grantedPermission(String name) {
        return AdManager.getInstance().grantedPermission(name);
    }

    /**
     * 动态申请权限
     * @param permissions
     */
    public void requestPermissions(String permissions) {
        AdManager.getInstance().requestPermissions(permissions);
    }

    /**
     * 获取广告按钮样式
     *
     * @param adtype
     * @return
     */
    public int getButtonType(int adtype) {
        return AdManager.getInstance().getButtonType(adtype);
    }

    /**
     * 退出游戏
     */
    public void applicationExit() {
        // Passed to MainThreadRunner instead of calling AdManager directly. Most UI-related
        // pass-throughs below follow the same pattern.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * 实名认证
     *
     * @param realName 用户真实姓名
     * @param idCard   用户身份证号码
     */
    public void certification(String realName, String idCard) {
        AdManager.getInstance().certification(realName, idCard);
    }

    /**
     * 更新广告配置
     */
    public void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    /**
     * 屏幕是否有刘海
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // The checked reflection exceptions are declared here so they reach the Unity caller
        // rather than being caught.
        return AdManager.getInstance().checkHasCutout();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }

    /**
     * 获取排行榜数据
     */
    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    /**
     * 更新排行榜数据
     *
     * @param userId
     * @param userNick
     * @param value
     * @param medal
     * @param other
     */
    public void sumbitRankData(String userId, int userNick, int value, int medal, int other) {
        // The anonymous Runnable reads the parameters directly, which the language allows because
        // they are effectively final.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(userId, userNick, value, medal, other);
            }
        });
    }

    /**
     * 输出LOG
     */
    public void d(String tag, String message) {
        // Log output goes through AdManager, not this class's Logger.
        AdManager.getInstance().d(tag, message);
    }

    public  void  getLostOrderDataV3 (){
        AdManager.getInstance().getLostOrderDataV3();

    }

    public void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportUserData(String playerId){

        AdManager.getInstance().reportUserData(playerId);

    }
    public void reportUserGameInfo(String userid, String userName, int serverId, String serverName, String vipLv,
                                   String level, int branchLevel, int battlePower, String profession) {

        // All nine report fields are passed through unchanged, in the same order.
        AdManager.getInstance().reportUserGameInfo(userid, userName, serverId, serverName, vipLv, level, branchLevel, battlePower, profession);
    }
    public void getOrderDataV3(String wkOrderId) {
        AdManager.getInstance().getOrderDataV3(wkOrderId);
    }
    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }
    public void updateOrderStateV3(String wkOrderId)
    {
        AdManager.getInstance().updateOrderStateV3(wkOrderId);
    }


    public void TJProfileSignIn(String userid, String provider){
        AdManager.getInstance().profileSignIn(userid, provider);
    }
    public void  TJProfileSignOff(){
        AdManager.getInstance().profileSignOff();

    }
    /**
     * The double-based overload. A string-based overload further down parses its amounts before
     * calling the same AdManager method.
     */
    public void TJPay(double tjCashAmount, double tjVirtualAmount, int tjPayChannel){
        AdManager.getInstance().TJPay(tjCashAmount,tjVirtualAmount,tjPayChannel);
    }
    public void TJPayAndBuy(double tjCashAmount, String itemName, int itemNumber,double itemPrice,int tjPayChannel) {
        AdManager.getInstance().TJPayAndBuy(tjCashAmount,itemName,itemNumber,itemPrice,tjPayChannel);
    }
    public void TJCustomEvent(String tag, String message) {
        AdManager.getInstance().TJCustomEvent(tag,message);
    }
    public void TJBonus(double coinAmount, int reason){
        AdManager.getInstance().bonus(coinAmount,reason);
    }
    public void TJBuy( String itemName, int itemNumber, double itemPrice) {

        AdManager.getInstance().buy(itemName,itemNumber,itemPrice);
    }
    public void TJUse( String itemName, int itemNumber, double itemPrice) {

        AdManager.getInstance().use(itemName,itemNumber,itemPrice);
    }

    public void TJChargeResult(String orderid){
        AdManager.getInstance().TJChargeResult(orderid);
    }
    /**
     * 关闭一个广告
     * @param AdCode
     */
    public void closeAd(String AdCode){
        // Each close request is queued through MainThreadRunner. This method returns before the ad
        // is actually closed.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(AdCode);
            } 
        });

    }

    public void openYsAd(String code,int x,int y,int width,int height){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(code,x,width,height);
            }
        });
    }

    public void showCdKeyDialog(String key){
        AdManager.getInstance().showCdKeyDialog(key);
    }
    public void openDB(){
        AdManager.getInstance().openDB();
    }
    public void closeAccount(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            } 
        });

    }

    /**
     * Logging behaviour is owned by AdManager. Logger calls in this class go through a separate
     * logging path.
     */
    public void setLogFlag(boolean isEnabled) {
        AdManager.getInstance().setLogFlag(isEnabled);
    }

    /**
     * 获取开机到现在的时长，包括睡眠的时间
     * @return
     */
    public long getElapsedRealtime() {
        // Returns whatever AdManager reports. This method does no time arithmetic itself.
        return AdManager.getInstance().getElapsedRealtime();
    }

     /**
     * 设置GameSystem账号模式下的接口地址。
     * @param url 提供的接口地址。
     * @param account 游戏帐号。
     */
    public void setGameSystemUrl(String url, String account) {
        AdManager.getInstance().setGameSystemUrl(url, account);
    }

    public void finishLevel(String level,String data){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(level, data);
            } 
        });
    }

    public void startLevel(String level){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(level);
            } 
        });
    }

    public void failLevel(String level,String data){
         MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(level, data);
            } 
        });

    }

    public void openIntegralActivity(){
        AdManager.getInstance().openIntegralActivity();
    }

    //获取积分
    public void getIntegralData(){
        AdManager.getInstance().getIntegralData();
    }

    //新版积分墙
    public void openNewIntegralActivityV3(String timestamp){
        AdManager.getInstance().openNewIntegralActivityV3(timestamp);
    }

    public void openNewIntegralActivity(String timestamp){
        AdManager.getInstance().openNewIntegralActivity(timestamp);
    }



    public void setTrackArtifact(String trackArtifact) {
        AdManager.getInstance().setTrackArtifact(trackArtifact);
    }

    /**
     * 自动跳转到其它应用
     *
     * @param className
     */
    public int openDeepLink(String className) {
        // AdManager's int result is returned to Unity unchanged. openZfbDp reuses this call with
        // the contents of an asset file.
        return AdManager.getInstance().openDeepLink(className);
    }

    /**
     * 获取配置文件数据
     *
     * @param fileName
     * @return
     */
    public String getAssetsFileData(String fileName) {
        return AdManager.getInstance().getAssetsFileData(fileName);
    }

    public void ohayooGetAbConfig(String abConfig){
        // Also reached internally from abConfigCallUnity when Unity sends the intercepted value.
        AdManager.getInstance().ohayooGetAbConfig(abConfig);
    }


    /**
     * 关闭自动角标
     *
     * @param autoPos
     */
    public void closeAutoPos(String autoPos) {
        AdManager.getInstance().closeAutoPos(autoPos);
    }

    /**
     * 打开自动角标
     *
     * @param autoPos
     */
    public void openAutoPos(String autoPos) {
        AdManager.getInstance().openAutoPos(autoPos);
    }

    /**
     * 开放平台弹窗
     * @param title
     * @param content
     */
    public void showTipDialog(String title, String content)
    {
        // The dialog request is queued through MainThreadRunner with the title and content
        // captured.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title, content);
            }
        });
    }

    /**
     * 保存通用公参
     * @param data 公参json字符串。
     */
    public void setCommonParameter(String data) {
        AdManager.getInstance().setCommonParameter(data);
    }

    /**
     * 判断身份证是否合法。
     */
    public boolean identityCardVerification(String idcar) {
        // The boolean verdict comes entirely from AdManager.
        return AdManager.getInstance().identityCardVerification(idcar);
    }
    /**
     * 获取广告位参数
     * @param codeId
     * @param number
     *
     * @return
     */
    public String getAdPositionParam(String codeId, String number) {
        return AdManager.getInstance().getAdPositionParam(codeId, number);
    }


    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    /**
     * 获取游戏配置
     * @param key
     * @return
     */
    public String getConfigVigameValue(String key) {
        return AdManager.getInstance().getConfigVigameValue(key);
    }

    public void setAuthForceClose(boolean isEnabled) {
        // Stores the flag in AdManager. This class keeps no copy.
        AdManager.getInstance().setAuthForceClose(isEnabled);
    }
    public void  openUrl(String Url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(Url);
            }
        });

    }

    public void setGameName(String gameName) {
        AdManager.getInstance().setGameName(gameName);
    }
    /**
     * 打开分享
     *
     * @param map
     */
    public void share(String map) {

        // Converts a JSON object string into a HashMap for AdManager.share. Each value is read
        // with getString.
        HashMap<String, String> maps = null;
        try {
            JSONObject jsonObject = new JSONObject(map);
            Iterator iterator  = jsonObject.keys();
            String key ;
            String value ;
            // The map is created only after the JSON parses. Malformed input goes to the catch,
            // and nothing is shared.
            maps = new HashMap<String,String>();
            while (iterator.hasNext()){
                key = (String)iterator.next();
                value = jsonObject.getString(key);
                maps.put(key, value);
            }
            // The map is fully built on the calling thread before being handed to the Runnable.
            // The final copy lets the anonymous class capture it.
            final HashMap<String, String> finalMaps = maps;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(finalMaps);
                }
            });
        } catch (JSONException e) {
            // Parse errors are only printed, and the caller gets no signal.
            e.printStackTrace();
        }




    }

    /**
     * 联系客服
     *
     * @param openid
     * @param extras
     */
    public void openWxCustomer(String openid, String extras) {
        AdManager.getInstance().openWxCustomer(openid, extras, new AdManager.ResultCallback() {

            @Override
            public void onResult(boolean isSuccess, String userinfo) {
                // The defaults stay empty if parsing fails. The event is posted either way, so
                // Unity still gets a reply.
                String code = "";
                String userid = "";
                try {
                    // A null or non-JSON userinfo throws JSONException, which leaves code and
                    // userid empty.
                    JSONObject json = new JSONObject(userinfo);
                     code = json.getString(StringDecryptor.decryptString(new byte[]{}, 225));
                     userid = json.getString(StringDecryptor.decryptString(new byte[]{}, 110));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // CodedEvent 22 reaches event(CodedEvent) on the main thread and is sent to Unity
                // by openWxCustomerResultCallUnity.
                EventBus.getDefault().post(new CodedEvent(22, code, userid));
            }

        });
    }

    /**
     * 微信登录
     *
     * @param userid
     * @param nick
     * @param icon
     * @param info
     */
    public void netCashWXLogin(String userid, String nick, String icon, String info) {
        AdManager.getInstance().netCashWXLogin(userid, nick, icon, info);
    }

    /**
     * 绑定支付宝
     *
     * @param zfb
     */
    public void netCashBindAL(String zfb) {
        AdManager.getInstance().netCashBindAL(zfb);
    }

    /**
     * 绑定微信
     *
     * @param userid
     * @param nick
     * @param icon
     * @param info
     */
    public void netCashBindWX(String userid, String nick, String icon, String info) {
        AdManager.getInstance().netCashBindWX(userid, nick, icon, info);
    }

    /**
     * 提现金币
     *
     * @param key
     * @param type
     * @param amount
     */
    public void netCashWithDrawCoins(String key, int type, float amount) {
        // The float amount is passed through without rounding or validation.
        AdManager.getInstance().netCashWithDrawCoins(key, type, amount);
    }

    /**
     * 提现
     *
     * @param key
     * @param count
     * @param info
     */
    public void netCashWithdraw(String key, int count, float info) {
        AdManager.getInstance().netCashWithdraw(key, count, info);
    }
    /**
     * 兑换极速提现额度
     * @param key 额度KEY
     * @param diamond 兑换某一额度的钻石
     * @param value 兑换金额度
     */
    public void netCashLimitWithdraw(String key, int diamond, float value) {
        AdManager.getInstance().netCashLimitWithdraw(key, diamond, value);

    }

    /**
     * 获取新版提现配置
     */
    public void netCashGetNewWithDraw(String timestamp,String code, float biliValue) {
        // The timestamp, code and ratio value are passed through in their original order.
        AdManager.getInstance().netCashGetNewWithDraw(timestamp, code, biliValue);
    }
    /**
     * 游戏申请提现
     * @param type
     * @param diamond
     * @param cashValue 提现的金额
     */
    public void netCashGetRequireWithDraw(String type, String diamond, float cashValue){
        // The float overload. An int overload further down makes the same AdManager call.
        AdManager.getInstance().netCashGetRequireWithDraw(type,diamond,cashValue);

    }



    /**
     * 上报AB测试的用户动作事件
     * @param action 动作事件
     */
    public void reportAbTestAction(String action) {
        AdManager.getInstance().reportAbTestAction(action);
    }


    /**
     * 现金及账号登录
     */
    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    /**
     * 进入提现页面
     */
    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    /**
     * 获取提现配置
     */
    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * 奖励金币
     *
     * @param coins
     */
    public void netCashAwardCoins(int coins) {
        AdManager.getInstance().netCashAwardCoins(coins);
    }

    /**
     * 获取金币
     */
    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    /**
     * 快速奖励
     *
     * @param adtype
     * @param buildId
     * @param amount
     */
    public void netCashQuickAward(int adtype, String buildId, int amount) {
        AdManager.getInstance().netCashQuickAward(adtype, buildId, amount);
    }

    /**
     * 提现查询
     *
     * @param key
     */
    public void netCashGetRecordRequire(String key) {
        AdManager.getInstance().netCashGetRecordRequire(key);
    }

    /**
     * 获取存钱罐信息
     */
    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    /**
     * 领取存钱罐
     */
    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    /**
     * 获取标识
     *
     * @return
     */
    public String getLsn() {
        // Both identifier getters return AdManager's values directly and cache nothing here.
        return AdManager.getInstance().getLsn();
    }

    /**
     * 获取标识
     *
     * @return
     */
    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    /**
     * 获取真实用户信息
     *
     * @param openId
     * @param uniondId
     */
    public void netCashGetUserInfo(String openId, String uniondId) {
        AdManager.getInstance().netCashGetUserInfo(openId, uniondId);
    }

    /**
     * 弹出toast
     *
     * @param content
     */
    public void showToast(String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The toast is requested through MainThreadRunner with the captured content.
                AdManager.getInstance().showToast(content);;
            } 
        });
    }


    /**
     * 获取用户系统信息
     *
     * @param titile
     */
    public void getUserSysInfo(String titile) {
        AdManager.getInstance().getUserSysInfo(titile);
    }

    /**
     * 上报积分
     *
     * @param data
     */
    public void reportIntegral(String data) {
        AdManager.getInstance().reportIntegral(data);
    }

    public void setAccountId(String accountId) {
        AdManager.getInstance().setAccountId(accountId);
    }

    public void exposure(String adCode,String adID){
        AdManager.getInstance().exposure(adCode,adID);
    }

    public void TJCustomEvent(String tag,HashMap<String, String> map){
        AdManager.getInstance().TJCustomEvent(tag,map);
    }
    /**
     * The description must be a JSON object of key/value pairs. Empty keys are dropped, and an
     * empty description sends nothing.
     */
    public void TJEventValue(String tag, String description,int value){
        try {
            if(!TextUtils.isEmpty(description)){
                HashMap<String, String> maps = new HashMap<>();
                JSONObject jsonObject = new JSONObject(description);
                Iterator iterator  = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next().toString();
                    String value1 = jsonObject.getString(key);
                    if(!TextUtils.isEmpty(key))
                        maps.put(key, value1);
                }
                // value -1 selects the custom-event call without a numeric value. Example:
                // description {"a":"1"} with -1 calls TJCustomEvent(tag, {a=1}), and with 5 it
                // calls TJEventValue(tag, {a=1}, 5).
                if(value==-1)
                    AdManager.getInstance().TJCustomEvent(tag,maps);
                else
                    AdManager.getInstance().TJEventValue(tag,maps,value);
            }
        }catch (Exception e){
            // Parse or SDK failures are only printed. The event is lost without notice to Unity.
            e.printStackTrace();
        }

    }

    /**
     * 调起广告
     */
    public void openAd(String adKey) {
        // The ad key is queued through MainThreadRunner. Unity gets no return value from this
        // call.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(adKey);
            }
        });
    }

    public void useCDKey(String cdKey) {

        AdManager.getInstance().useCDKey(cdKey);
    }

    /**
     * 排行榜接口
     */
    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }
    public void openClientCenter(String wxGameType, String mpGameType, boolean isScreenLandscape) {
        AdManager.getInstance().openClientCenter(wxGameType, mpGameType,isScreenLandscape);
    }


    /**
     * 获取问卷调查配置
     */
    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }


    /**
     * 获取问卷调查资源状态
     */
    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    /**
     * 展示调查问卷
     */
    public void openSurveyH5(String surveyName) {
        AdManager.getInstance().openSurveyH5(surveyName);
    }
    public void reportBalance(int balance, int virtualCurrency) {
        AdManager.getInstance().reportBalance(balance, virtualCurrency);
    }

    public void gameSystemBind(String userName, String password, String userPhone,
                               String userEmail, String nick, int gender) {
        // Binding passes the six account fields straight through, without an action code.
        AdManager.getInstance().gameSystemBind(userName, password, userPhone, userEmail, nick, gender);
    }
    public void gameSystemRegister(String userName, String password, String userPhone
            , int channel, int subChannel1, int subChannel2, int subChannel3
            , HashMap<String, String> configsJson, String cpParams, String verificationCode, String encodeType) {
        // Registration goes through AdManager.gameSystemLogin with action code 1001 and an empty
        // string as the second argument, ahead of the user fields.
        AdManager.getInstance().gameSystemLogin(1001, "", userName, password, userPhone, channel, subChannel1, subChannel2,
                subChannel3, configsJson, cpParams, verificationCode, encodeType);
    }
    public void gameSystemLogin(String userName, String password, String userPhone,
                               String userEmail, int branchId, int serverId, int roleId, int chapterId,HashMap<String, String> params, String cpParams, String verificationCode, String encodeType
                                ) {
        // Login also uses action code 1001 but passes userName in the slot where registration
        // passes the empty string.
        AdManager.getInstance().gameSystemLogin(
                1001, userName, password, userPhone, userEmail, branchId, serverId, roleId, chapterId, params, cpParams, verificationCode, encodeType);
    }
    public void gameSystemReport(String cp, int branchId, int serverId, int roleId,HashMap<String, String> params, String cpParams, String verificationCode) {
        // Reports use their own entry point with action code 2001.
        AdManager.getInstance().gameSystemReport(
                2001, cp, branchId, serverId, roleId, params, cpParams, verificationCode);
    }

    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    public void TJCustomEvent(String tag) {
        AdManager.getInstance().TJCustomEvent(tag);
    }

    public void TJEventValue(String tag, HashMap<String, String> map, int value) {
        AdManager.getInstance().TJEventValue(tag, map, value);
    }

    public void TJPayCharge(String orderId, int payPoint, int currencyAmount) {
        // The pay type is not supplied by Unity here. It is taken from AdManager's default pay
        // type at call time.
        AdManager.getInstance().reportPayResult(orderId, AdManager.getInstance().getDefaultPayType(), payPoint, currencyAmount);
    }

    public int authState() {
        return AdManager.getInstance().authState();
    }

    public void cashMoney(int type, String openId, String info, float amount, int count) {
        AdManager.getInstance().cashMoney(type, openId, info, amount, count);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    public void checkOrderId(String orderId) {
        AdManager.getInstance().checkOrderId(orderId);
    }

    public void closeMSGAD(String adCode) {
        AdManager.getInstance().closeMSGAD(adCode);
    }

    public String consumePayOrder(String orderId) {
        return AdManager.getInstance().consumePayOrder(orderId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // AdManager sees every touch before normal dispatch. Its return value is ignored, so it
        // cannot consume the event.
        AdManager.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public void gameSystemQuery(String userName, String password, String userPhone,
                                String userEmail, int branchId, int serverId, int roleId, int chapterId, HashMap<String, String> params, String cpParams, String verificationCode, String encodeType) {
        // Query reuses the login entry point with action code 1002.
        AdManager.getInstance().gameSystemLogin(
                1002, userName, password, userPhone, userEmail, branchId, serverId, roleId, chapterId, params, cpParams, verificationCode, encodeType);
    }

    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String adCode) {
        return AdManager.getInstance().getBannerHeight(adCode);
    }

    public void getBlackConfig(String config) {
        AdManager.getInstance().getBlackConfig(config);
    }

    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AdManager.getInstance().getConfigValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return AdManager.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return AdManager.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String code) {
        AdManager.getInstance().getDhmInfo(code);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public String getFeeInfoByType(int type) {
        return AdManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int id) {
        return AdManager.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int type, String key) {
        AdManager.getInstance().getHbGroupMsg(type, key);
    }

    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String key, String defaultUrl) {
        return AdManager.getInstance().getHostUrl(key, defaultUrl);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getInviteDevoteList(int page, int size) {
        AdManager.getInstance().getInviteDevoteList(page, size);
    }

    public void getInviteDrawList(int page, int size) {
        AdManager.getInstance().getInviteDrawList(page, size);
    }

    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public void getMailConfig(String config) {
        AdManager.getInstance().getMailConfig(config);
    }

    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdManager.getInstance().getNativeData(key);
    }

    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId) {
        AdManager.getInstance().getOrderData(orderId);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String key, String defaultUrl) {
        return AdManager.getInstance().getRemoteUrl(key, defaultUrl);
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    public void initGameConfig(int type) {
        AdManager.getInstance().initGameConfig(type);
    }

    public void inviteADReport(int type) {
        AdManager.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(String userid, String nick, String icon, String info) {
        AdManager.getInstance().inviteBindWX(userid, nick, icon, info);
    }

    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int level) {
        AdManager.getInstance().invitePassReport(level);
    }

    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int type, float amount) {
        AdManager.getInstance().inviteWithDraw(type, amount);
    }

    public boolean isAdBeOpenInLevel(String adCode, int level) {
        return AdManager.getInstance().isAdBeOpenInLevel(adCode, level);
    }

    public boolean isAdReady(String adCode) {
        return AdManager.getInstance().isAdReady(adCode);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String billingPoint) {
        return AdManager.getInstance().isBillingPointExist(billingPoint);
    }

    public boolean isExistModule(String module) {
        // This uses the gameManager field, which is the AdManager instance captured in init.
        // Calling it before onCreate throws a NullPointerException.
        return gameManager.isExistModule(module);
    }

    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return AdManager.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int type, String data) {
        AdManager.getInstance().kafkaReport(type, data);
    }

    public void login(int type) {
        // The callback discards the result string and posts CodedEvent 0 with only the flag, which
        // the event method sends to Unity through loginResultCallUnity.
        AdManager.getInstance().login(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new CodedEvent(0, isSuccess));
            }
        });
    }

    public void loginAndGetUserInfo(int type) {
        AdManager.getInstance().loginAndGetUserInfo(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                // CodedEvent 2 carries both the flag and the result and follows the same path as
                // code 1.
                EventBus.getDefault().post(new CodedEvent(2, isSuccess, result));
            }
        });
    }

    public void msgAdResultCall(String result) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 79) + result);
        // The result text is forwarded to Unity without any change.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 14), StringDecryptor.decryptString(new byte[]{}, 251), result);
    }

    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public void netCashAliWithDraw(String key, String account, String name, float amount, String info, String extra, String extraInfo) {
        AdManager.getInstance().netCashAliWithDraw(key, account, name, amount, info, extra, extraInfo);
    }

    public void netCashCustomWithDraw(String key, float amount) {
        AdManager.getInstance().netCashCustomWithDraw(key, amount);
    }

    public void netCashGetRequireWithDraw(String type, String diamond, int cashValue) {
        AdManager.getInstance().netCashGetRequireWithDraw(type, diamond, cashValue);
    }

    public void netCashLimitWithdraw(int diamond, float value) {
        // This overload supplies a fixed decoded key for the key-based netCashLimitWithdraw.
        AdManager.getInstance().netCashLimitWithdraw(StringDecryptor.decryptString(new byte[]{}, 59), diamond, value);
    }

    public void netCashWithdraw(int count, float info) {
        // Likewise, this overload supplies a fixed decoded key for the key-based netCashWithdraw.
        AdManager.getInstance().netCashWithdraw(StringDecryptor.decryptString(new byte[]{}, 7), count, info);
    }

    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The notification arguments are captured and forwarded from inside the Runnable.
                AdManager.getInstance().notifyNotification(id, content, delay, type, extras);
            }
        });
    }

    public void ohayooInitCallBack(String code, String msg, String data, String extra1, String extra2) {
        Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 191) + code);
        // 由字符串哈希确定分支
        int index;
        // Selects a branch by string hash first, then confirms it with equals. A different string
        // whose hash collides falls through to index -1.
        switch (code.hashCode()) {
            case -1580857465:
                index = code.equals(StringDecoder.decode(new byte[]{}, 228)) ? 0 : -1;
                break;
            case 1180292602:
                index = code.equals(StringDecoder.decode(new byte[]{}, 57)) ? 1 : -1;
                break;
            case 48:
                index = code.equals(StringDecoder.decode(new byte[]{}, 214)) ? 2 : -1;
                break;
            case 49:
                index = code.equals(StringDecoder.decode(new byte[]{}, 24)) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 0 and 1 hand the result back to AdManager. Index 2 sends msg and data to Unity,
        // and index 3 also sends both extras. Anything else sends just the code.
        switch (index) {
            case 0:
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 219));
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 192) + msg);
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 219) + data);
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 44) + data);
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 209) + data);
                // The extras are passed through unchanged for the first two codes.
                AdManager.getInstance().ohayooSetInitCallback(code, msg, data, extra1, extra2);
                break;
            case 1:
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 4));
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 65) + msg);
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 83) + data);
                AdManager.getInstance().ohayooSetInitCallback(code, msg, data, extra1, extra2);
                break;
            case 2:
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 2));
                // Only msg and data are sent for this code. The extras are dropped.
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 88), msg + StringDecryptor.decryptString(new byte[]{}, 29) + data);
                break;
            case 3:
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 164));
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 148),
                        msg + StringDecryptor.decryptString(new byte[]{}, 166) + data
                                + StringDecryptor.decryptString(new byte[]{}, 112) + extra1
                                + StringDecryptor.decryptString(new byte[]{}, 134) + extra2);
                break;
            default:
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 168));
                // Unrecognised codes send only the code string, so Unity can still tell that
                // initialisation reported something.
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 133), code);
                break;
        }
    }

    public void ohayooSetInitCallback() {
        // Calls the same AdManager method with five empty strings, a separate path from the
        // event-driven ohayooInitCallBack.
        AdManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When key handling is disabled, the event is reported as unhandled and the superclass
        // handler is skipped.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events follow the same rule as key-down, so presses and releases stay consistent.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPageEnd(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String title, String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(title, url);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public void openDialogWeb(String title, String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(title, url);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openMarket(String packageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String packageName, String marketName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(packageName, marketName);
            }
        });
    }

    public void openMiniProgram(String programId, String path) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(programId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String questionName) {
        AdManager.getInstance().openQuestionH5(questionName);
    }

    public void openQuestionnaire(String questionnaire) {
        AdManager.getInstance().openQuestionnaire(questionnaire);
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public int openZfbDp() {
        // Reads an asset whose name is decoded at runtime and passes the file contents to
        // openDeepLink as its argument.
        String assetsFileData = getAssetsFileData(StringDecryptor.decryptString(new byte[]{}, 144));
        return AdManager.getInstance().openDeepLink(assetsFileData);
    }

    public void orderPay(int payId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId);
            }
        });
    }

    public void orderPayWithType(int payId, int payType, int price, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(payId, payType, price, info);
            }
        });
    }

    public void pullLaunchAppList(String data) {
        AdManager.getInstance().pullLaunchAppList(data);
    }

    public void pvpAdReport(int type) {
        AdManager.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String userid, String nick, String icon) {
        AdManager.getInstance().pvpBindWX(userid, nick, icon);
    }

    public void pvpGameStart(String data) {
        AdManager.getInstance().pvpGameStart(data);
    }

    public void pvpLogin(String userid, String nick, String icon) {
        AdManager.getInstance().pvpLogin(userid, nick, icon);
    }

    public void pvpReceiveAward(String data) {
        AdManager.getInstance().pvpReceiveAward(data);
    }

    public void pvpTicketReport(int type, int count) {
        AdManager.getInstance().pvpTicketReport(type, count);
    }

    public void pvpWithDraw(String data) {
        AdManager.getInstance().pvpWithDraw(data);
    }

    public void pvpWithDrawList(int page, int size) {
        AdManager.getInstance().pvpWithDrawList(page, size);
    }

    public void questionnaireUnity(boolean result) {
        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 73) + result);
        // The boolean is sent to Unity as "true" or "false".
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 227), "" + result);
    }

    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public void registerBoxCallback(BoxCallback callback) {
        // The callback is registered with AdManager and is not kept by this activity.
        AdManager.getInstance().registerBoxCallback(callback);
    }

    public void requestApkUpdateCallUnity(String info) {
        // The update info is sent to Unity without change.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 14), StringDecryptor.decryptString(new byte[]{}, 2), info);
    }

    public void requestGetNodeInfoCallUnity() {
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 201));
        // Like requestGetSceneNameCallUnity, this sends an empty payload as a bare signal.
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 184), "");
    }

    public void requestPvpInfoCallUnity(int type, String code, String msg) {
        // Joins type, code and msg with decoded separators, the same layout as the other
        // three-field callbacks.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 51), type + StringDecoder.decode(new byte[]{}, 16) + code + StringDecoder.decode(new byte[]{}, 123) + msg);
    }

    public void requestXyxConfig(String config) {
        AdManager.getInstance().requestXyxConfig(config);
    }

    public void setALiYunUpData(String data) {
        AdManager.getInstance().setALiYunUpData(data);
    }

    public void setConsumeOrderSwitch(boolean isEnabled) {
        AdManager.getInstance().setConsumeOrderSwitch(isEnabled);
    }

    public void setDebug(boolean isEnabled) {
        AdManager.getInstance().setDebug(isEnabled);
    }

    public void setDomainType(int type) {
        AdManager.getInstance().setDomainType(type);
    }

    public void setGameSystemUrl(String url) {
        // Supplies a fixed decoded account string for the two-argument setGameSystemUrl.
        AdManager.getInstance().setGameSystemUrl(url, StringDecryptor.decryptString(new byte[]{}, 33));
    }

    public void setHideAdFlag(int flag) {
        AdManager.getInstance().setHideAdFlag(flag);
    }

    public void setKeyEnable(boolean isEnabled) {
        // Passes 0L as the second argument, as onPause does, whereas onResume passes 600.
        AdManager.getInstance().setKeyEnable(isEnabled, 0L);
    }

    public void setNodeInfo(String nodeInfo) {
        AdManager.getInstance().setNodeInfo(nodeInfo);
    }

    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        AdManager.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String parameter) {
        AdManager.getInstance().setTjParameter(parameter);
    }

    public void share(HashMap<String, String> map) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(map);
            }
        });
    }

    public void showMsgAD(String adCode, String info) {
        AdManager.getInstance().showMsgAD(adCode, info);
    }

    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public void showYXDebugDialog() {
        // Goes through ActivityHolder, not AdManager, and reaches the activity stored there in
        // init.
        ActivityHolder.getInstance().showDebugDialog();
    }

    public void unshippedCallUnity(String orderId, String info) {
        Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 92) + orderId + StringDecryptor.decryptString(new byte[]{}, 149) + info);
        // orderId and info are wrapped between decoded fragments into one message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 69),
                StringDecoder.decode(new byte[]{}, 168) + orderId + StringDecoder.decode(new byte[]{}, 106) + info);
    }

    public void updateOrderState(String orderId) {
        AdManager.getInstance().updateOrderState(orderId);
    }

    public String wordFilter(String text) {
        return AdManager.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClick, String adCode) {
        AdManager.getInstance().xyxAdClickExposure(isClick, adCode);
    }

    public void TJBonus(String itemName, int itemNumber, double itemPrice, int reason) {
        AdManager.getInstance().bonus(itemName, itemNumber, itemPrice, reason);
    }

    public void TJPay(String tjCashAmount, String tjVirtualAmount, int tjPayChannel) {
        // Parses both amounts with Double.parseDouble. A null or non-numeric string throws, and
        // nothing here catches it.
        AdManager.getInstance().TJPay(Double.parseDouble(tjCashAmount), Double.parseDouble(tjVirtualAmount), tjPayChannel);
    }

    public void TJPayAndBuy(String tjCashAmount, String itemName, int itemNumber, String itemPrice, int tjPayChannel) {
        // Parses the cash amount and item price the same way, with the same uncaught failure on
        // bad input.
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(tjCashAmount), itemName, itemNumber, Double.parseDouble(itemPrice), tjPayChannel);
    }

    public void gameSystemLogin(String userName, String password, String userPhone
            , int channel, int subChannel1, int subChannel2, int subChannel3
            , HashMap<String, String> params, String cpParams, String verificationCode, String encodeType) {
        // Same action code 1001 and leading empty string as gameSystemRegister, here with a
        // HashMap of params.
        AdManager.getInstance().gameSystemLogin(1001, "", userName, password, userPhone, channel, subChannel1, subChannel2,
                subChannel3, params, cpParams, verificationCode, encodeType);
    }

    public void gameSystemQuery(String userName, String password, String userPhone,
                                String userEmail, int branchId, int serverId, int roleId, int chapterId, String params, String cpParams, String verificationCode, String encodeType) {
        // The String-params variant of query, also with action code 1002.
        AdManager.getInstance().gameSystemLogin(
                1002, userName, password, userPhone, userEmail, branchId, serverId, roleId, chapterId, params, cpParams, verificationCode, encodeType);
    }

    public void gameSystemReport(String cp, int branchId, int serverId, int roleId, String params, String cpParams, String verificationCode) {
        // The String-params variant of report, with action code 2001.
        AdManager.getInstance().gameSystemReport(
                2001, cp, branchId, serverId, roleId, params, cpParams, verificationCode);
    }

    public String getDefaultFeeItem(String id) {
        return AdManager.getInstance().getDefaultFeeItem(id);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void openAd(String adKey, int x, int y, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(adKey, x, y, width, height);
            }
        });
    }

    public void openFeedback(String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(info);
            }
        });
    }

    public void openYsAd(String code, int x, int y, int width, int height, int limit) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(code, x, y, width, height, limit);
            }
        });
    }

    public void orderPay(int payId, int price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price);
            }
        });
    }

    public void orderPayWithType(String payId, int payType, int price, String info) {
        AdManager.getInstance().orderPayWithType(payId, payType, price, info);
    }

    public void gameSystemLogin(String userName, String password, String userPhone,
                                int channel, int subChannel1, int subChannel2, int subChannel3, String params, String cpParams, String verificationCode, String encodeType) {
        // Same registration-style login as above, but with params passed as a String.
        AdManager.getInstance().gameSystemLogin(1001, "", userName, password, userPhone, channel, subChannel1, subChannel2,
                subChannel3, params, cpParams, verificationCode, encodeType);
    }

    public void gameSystemQuery(String userName) {
        // Query with only the user name. Every other field is an empty string or 0.
        AdManager.getInstance().gameSystemLogin(1002, userName, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(String title, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(title, info);
            }
        });
    }

    public void orderPay(int payId, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, info);
            }
        });
    }

    public void orderPay(int payId, int price, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price, info);
            }
        });
    }

    public void orderPay(int payId, int payType, int price, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, price, info);
            }
        });
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId,
                         String userData, String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price, payName, payDesc, payType, gameOrderId, userData, extra);
            }
        });
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId,
                         String userData, String extra, String extraInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance()
                        .orderPay(payId, price, payName, payDesc, payType, gameOrderId, userData, extra, extraInfo);
            }
        });
    }

    /**
     * Map-based order. The map is handed to the Runnable as is, so changes the caller makes before
     * it runs would be visible to it.
     */
    public void orderPay(HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(params);
            }
        });
    }

    public void orderPay(int payId, HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, params);
            }
        });
    }

    /**
     * The String-id overloads mirror the int-id ones above, each queued through MainThreadRunner.
     */
    public void orderPay(String payId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId);
            }
        });
    }

    public void orderPay(String payId, int price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price);
            }
        });
    }

    public void orderPay(String payId, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, info);
            }
        });
    }

    public void orderPay(String payId, int price, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price, info);
            }
        });
    }

    public void orderPay(String payId, int payType, int price, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, payType, price, info);
            }
        });
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId,
                         String userData, String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payId, price, payName, payDesc, payType, gameOrderId, userData, extra);
            }
        });
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId,
                         String userData, String extra, String extraInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The fullest String-id overload, passing all nine order fields through unchanged.
                AdManager.getInstance()
                        .orderPay(payId, price, payName, payDesc, payType, gameOrderId, userData, extra, extraInfo);
            }
        });
    }
}
