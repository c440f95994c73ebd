/*
 * Forwards the host's analytics listener callbacks to the Umeng SDK: MobclickAgent takes
 * lifecycle, page, event and profile calls, and UMGameAgent takes level, payment, item and
 * player-level calls. The SDK is pre-initialized in applicationOnCreate, while init starts the
 * app's own Analytics once and sets the flag that lifecycle forwarding checks. The label and
 * no-parameter event overloads both end in the map-based one, which adds base parameters, may turn
 * one value into an Integer, cleans the id and sends it. Payment types pass through convertPayType
 * first.
 */
package com.talmetec.bridge;

import app.sdk.stat.analytics.Analytics;
import app.asset.crypto.Logger;
import app.asset.crypto.SystemUtils;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import sdk.analytics.listener.SdkListener;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsBridge extends SdkListener {
	public static final String TAG = null;
	/**
	 * Set by init; until then onResume, onPause and onDestroy do nothing, though page, event and
	 * game calls are forwarded regardless.
	 */
	private boolean inited = false;

	@Override
	public void applicationAttachBaseContext(final Application app) {
	}

	@Override
	public void applicationOnCreate(final Application app) {
		//预初始化友盟SDK, appkey取自meta-data
		UMConfigure.preInit(app, SystemUtils.getMetaDataString(app,
				StringDecoder.decode(new byte[] {}, 32)), Utils.getChannel());
	}

	@Override
	public void setOpenGLContext(GL10 gl) {
	}

	@Override
	public void onCreate(final Activity activity) {
	}

	@Override
	public void onResume(final Activity activity) {
		// Session timing is only reported once init has run.
		if (!inited) return;
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(final Activity activity) {
		if (!inited) return;
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
	}

	@Override
	public void onDestroy(final Activity activity) {
		if (!inited) return;
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void onPageStart(final String page) {
		MobclickAgent.onPageStart(page);
	}

	@Override
	public void onPageEnd(final String page) {
		MobclickAgent.onPageEnd(page);
	}

	@Override
	public void setDebugMode(final boolean debugmode) {
	}

	@Override
	public boolean init(final Context context) {
		// Analytics.init runs only on the first call, while the flag is set and true returned on
		// every call, so repeated init calls are harmless.
		if (!inited) {
			Analytics.init(context);
		}
		inited = true;
		return true;
	}

	/**
	 * Returns a two-slot array of device id then MAC; with a null context both stay null, and if a
	 * lookup throws, the slots not yet filled stay null, e.g. a failing getMac still keeps the id.
	 */
	public static String[] getTestDeviceInfo(final Context context) {
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				deviceInfo[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}
		return deviceInfo;
	}


	@Override
	public void event(final Context context, final String event_id, final String label) {
		// The label is stored under the event id itself as its key before delegating.
		final HashMap<String, String> m = new HashMap<String, String>();
		m.put(event_id, label);
		event(context, event_id, m);
	}

	@Override
	public void event(final Context context, final String event_id) {
		// The cast picks the map overload; null params are handed to Analytics.buildBaseParams as
		// they are.
		event(context, event_id, (HashMap<String, String>) null);
	}

	/**
	 * 在事件参数params基础上补充基本的事件参数后上报
	 *
	 * @param context
	 * @param event_id
	 * @param params
	 */
	@Override
	public void event(final Context context, final String event_id, final HashMap<String, String> params) {
		HashMap<String, Object> localMap = Analytics.buildBaseParams(params);
		Logger.logDebugMessage(StringDecoder.decode(new byte[] {}, 176), StringDecoder.decode(new byte[] {}, 75) + event_id + StringDecoder.decode(new byte[] {}, 134) + localMap);

		//特定事件的指定参数转为Integer类型上报
		if (TextUtils.equals(event_id, StringDecoder.decode(new byte[] {}, 220))
				&& localMap.containsKey(StringDecryptor.decode(new byte[] {}, 165)))
		{
			// The cast and parse sit in a Throwable catch so a non-string or non-numeric value
			// never stops the report; the removal happens before parsing, so a failed parse leaves
			// the map without the removed entry and the event is still sent.
			try {
				String valueStr = (String) localMap.get(StringDecoder.decode(new byte[] {}, 36));
				localMap.remove(StringDecryptor.decode(new byte[] {}, 79));
				localMap.put(StringDecryptor.decode(new byte[] {}, 12), Integer.parseInt(valueStr));
			} catch (Throwable exc) {
				exc.printStackTrace();
			}
		}

		// The event is reported under the cleaned id, not the raw event_id.
		String mzId = Analytics.stripInvalidChars(event_id);
		Logger.logDebugMessage(StringDecoder.decode(new byte[] {}, 48), StringDecryptor.decode(new byte[] {}, 130) + mzId);
		// An empty map is sent as a plain event with no attributes.
		if (localMap.size() == 0){
			MobclickAgent.onEvent(context, mzId);
		} else {
			MobclickAgent.onEventObject(context, mzId, localMap);
		}
	}

	/**
	 * 友盟统计关卡开始
	 * @param level 关卡ID
	 */
	@Override
	public void startLevel(final String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public void finishLevel(final String level, final String result) {
		//此统计, 不传递result参数
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void failLevel(final String level, final String result) {
		//此统计, 不传递result参数
		UMGameAgent.failLevel(level);
	}

	@Override
	public void pay(final double coin, final double usd, final int payType) {
		// The host's pay type is mapped into the SDK's range before reporting.
		int nPayType = convertPayType(payType);
		UMGameAgent.pay(coin, usd, nPayType);
	}

	/**
	 * @param usd       充值金额
	 * @param item      购买物品ID
	 * @param amount    购买数量
	 * @param coin      物品单价
	 * @param payType  支付类型
	 */
	@Override
	public void pay(final double usd, final String item, final int amount, final double coin, final int payType) {
		int nPayType = convertPayType(payType);
		UMGameAgent.pay(usd, item, amount, coin, nPayType);
	}

	@Override
	public void setPlayerLevel(final int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void buy(final String item, final int amount, final double price){
		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public void use(final String item, final int amount, final double price){
		UMGameAgent.use(item, amount, price);
	}

	@Override
	public void bonus(final String item, final int amount, final double price, final int triggerWay) {
		UMGameAgent.bonus(item, amount, price, triggerWay);
	}

	@Override
	public void bonus(final double coin, final int triggerWay) {
		UMGameAgent.bonus(coin, triggerWay);
	}

	@Override
	public void profileSignIn(final String uid) {
		MobclickAgent.onProfileSignIn(uid);
	}

	@Override
	public void profileSignIn(final String provider, final String uid) {
		MobclickAgent.onProfileSignIn(provider, uid);
	}


	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void setFirstLaunchEvent(final Context context, final List<String> list) {
		MobclickAgent.setFirstLaunchEvent(context, list);
	}

	@Override
	public void eventValue(final Context context, final String eventId, final HashMap<String, String> map, final int du) {
		MobclickAgent.onEventValue(context, eventId, map, du);
	}

	/**
	 * 友盟支付类型转化
	 * @param payType   支付类型
	 * @return      转换后的友盟支付类型, 超出范围时返回1
	 */
	private static int convertPayType(int payType) {
		// Default for any type outside both accepted ranges, e.g. 0, 30 or 150 all give 1.
		int nPayType = 1;
		// Types 1 to 29 shift up by 20, so 5 becomes 25 and 29 becomes 49.
		if (payType >= 0x01 && payType < 0x1e) {
			nPayType = 20 + payType;
		} else if (payType >= 0x64 && payType < 0x96) {
			nPayType = payType + 0x32 - 0x64;
		}

		// Keeps the result within 1 to 99; the second range maps 100 to 50 and 149 to 99, so both
		// ranges already land inside it.
		if (nPayType <= 0 || nPayType >= 100) {
			nPayType = 1;
		}
		return nPayType;
	}
}
