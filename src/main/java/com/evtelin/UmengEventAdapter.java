/*
 * Adapts events to Umeng. init logs and starts Analytics, and both pay overloads go straight to
 * UMGameAgent. Only the map form of event does work; the other event forms and the lifecycle
 * callbacks are empty. That method picks a category by matching the event id against decoded
 * constants. It then copies the attributes into an object map, turning some values into integers,
 * and adds common parameters from Utils. The map is passed through Analytics.buildUmengParams, and
 * one or two MobclickAgent events are sent, named from the id, attributes and category.
 */
package com.evtelin;

import app.asset.crypto.Logger;
import analytics.core.PlatformSdk;
import app.sdk.stat.analytics.Analytics;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.shell.agent.plugin.common.tools.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

/**
 * 第三方统计上报，umeng
 */
public class UmengEventAdapter extends PlatformSdk {

	@Override
	public boolean init(Context context) {
		Logger.d(StringDecoder.decodeString(new byte[]{}, 72), StringDecoder.decodeString(new byte[]{}, 25));

		Analytics.init(context);
		return true;
	}

	@Override
	public void pay(double money, double coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}

	@Override
	public void pay(double money, String item, int amount, double price, int source) {
		UMGameAgent.pay(money, item, amount, price, source);
	}

	private static final String unusedKey = null;

	@Override
	public void event(Context context, String eventId, HashMap<String, String> props) {
		// Stays empty when the id matches none of the six decoded ids; an empty category later
		// selects the path that reports under the raw event id.
		String eventCate = "";
		if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 142))) {
			eventCate = StringDecryptor.decryptString(new byte[]{}, 233);
		} else if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 8))) {
			eventCate = StringDecoder.decodeString(new byte[]{}, 170);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[]{}, 0))) {
			eventCate = StringDecoder.decodeString(new byte[]{}, 55);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[]{}, 138))) {
			eventCate = StringDecoder.decodeString(new byte[]{}, 198);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[]{}, 208))) {
			eventCate = StringDecryptor.decryptString(new byte[]{}, 138);
		} else if (eventId.equals(StringDecryptor.decryptString(new byte[]{}, 131))) {
			eventCate = StringDecoder.decodeString(new byte[]{}, 78);
		}

		HashMap<String, Object> params = new HashMap<>();
		// props must not be null: the loop calls keySet with no guard, so a null map throws here.
		for (String key : props.keySet()) {
			// One decoded key is left out of the copied parameters entirely.
			if (StringDecoder.decodeString(new byte[]{}, 157).equals(key)) {
				continue;
			}
			String value = props.get(key);
			// For keys containing a decoded substring, a non-empty value is stored as an Integer
			// when it parses, so "42" becomes 42, while "4.2" or a number beyond int range fails
			// and stays the original string.
			if (key.contains(StringDecoder.decodeString(new byte[]{}, 243)) && !TextUtils.isEmpty(value)) {
				try {
					int parseInt = Integer.valueOf(value);
					params.put(key, parseInt);
				} catch (Exception e) {
					params.put(key, value);
				}
			} else {
				// Other keys, and empty or null values, are copied as strings unchanged.
				params.put(key, value);
			}
		}
		// These three common parameters are always set and overwrite any attribute with the same
		// key; the two below are added only when non-empty.
		params.put(StringDecoder.decodeString(new byte[]{}, 198), Utils.getPrimaryParam());
		params.put(StringDecoder.decodeString(new byte[]{}, 168), Utils.getSecondaryParam());
		params.put(StringDecryptor.decryptString(new byte[]{}, 20), Utils.getTertiaryParam());
		if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
			params.put(StringDecoder.decodeString(new byte[]{}, 56), Utils.getOptionalParam());
		}
		if (!TextUtils.isEmpty(Utils.getExtraParam())) {
			params.put(StringDecoder.decodeString(new byte[]{}, 240), Utils.getExtraParam());
		}
		// Logs the id, the chosen category and the assembled parameters before the Umeng-specific
		// conversion.
		Logger.d(StringDecoder.decodeString(new byte[]{}, 124), StringDecryptor.decryptString(new byte[]{}, 198) + eventId + StringDecryptor.decryptString(new byte[]{}, 69) + eventCate + StringDecoder.decodeString(new byte[]{}, 84) + params);
		// The converted map replaces params, so every event sent below carries the output of
		// buildUmengParams.
		params = Analytics.buildUmengParams(params);

		// A categorised event gets composed event names; an uncategorised one is sent under its
		// raw id.
		if (eventCate.length() > 0) {
			// Only these three decoded ids also get an extra event, named by joining a decoded
			// prefix, one attribute value and the category; a missing attribute is concatenated as
			// the text "null".
			if (eventId.equals(StringDecryptor.decryptString(new byte[]{}, 198))
					|| eventId.equals(StringDecoder.decodeString(new byte[]{}, 57))
					|| eventId.equals(StringDecryptor.decryptString(new byte[]{}, 154))) {
				MobclickAgent.onEventObject(context, StringDecryptor.decryptString(new byte[]{}, 124) + props.get(StringDecoder.decodeString(new byte[]{}, 55))+ StringDecryptor.decryptString(new byte[]{}, 19) + eventCate, params);
			}
			// configName comes from an attribute unless the category contains a decoded substring,
			// in which case a fixed decoded value replaces it.
			String configName = props.get(StringDecoder.decodeString(new byte[]{}, 209));
			if (eventCate.contains(StringDecryptor.decryptString(new byte[]{}, 181))) {
				configName = StringDecryptor.decryptString(new byte[]{}, 36);
			}
			// Sent for every categorised event, after the optional extra event above, with the
			// same params object.
			MobclickAgent.onEventObject(context, StringDecoder.decodeString(new byte[]{}, 100) + props.get(StringDecoder.decodeString(new byte[]{}, 220))+ StringDecoder.decodeString(new byte[]{}, 245) + configName+ StringDecryptor.decryptString(new byte[]{}, 167) + eventCate, params);
		} else {
			MobclickAgent.onEventObject(context, eventId, params);
		}
	}

	/**
	 * This overload and the string-info one below are empty, so only the map form reports to
	 * Umeng.
	 */
	@Override
	public void event(Context context, String s) {

	}

	@Override
	public void event(Context context, String s, String s1) {

	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onCreate(Activity context) {
	}
}
