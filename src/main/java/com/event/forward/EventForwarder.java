/*
 * Forwards analytics events to the ReportManager singleton and ignores everything else: lifecycle
 * and payment callbacks are empty, and init always returns true. The id-only and string-info event
 * forms both funnel into the map form, and only that form calls forwardEvent.
 */
package com.event.forward;

import sdk.core.stats.report.impl.ReportManager;
import analytics.core.PlatformSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 事件转发
 */
public class EventForwarder extends PlatformSdk {

	@Override
	public boolean init(Context context) {
		return true;
	}

	@Override
	public void onCreate(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

	/** 普通事件上报 */
	@Override
	public void event(Context context, String eventid, String eventinfo) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Null or empty info yields an empty map instead of one entry keyed by the event id;
			// for example, event(ctx, "x", "") forwards x with no attributes.
			if (!TextUtils.isEmpty(eventinfo))
				map.put(eventid, eventinfo);
			event(context, eventid, map);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/** 事件上报 */
	@Override
	public void event(Context context, String eventid, HashMap<String, String> attributes) {
		ReportManager.getInstance().forwardEvent(eventid, attributes);
	}

	/** 记录支付 */
	@Override
	public void pay(double money, double coin, int source) {
	}

	/** 记录支付 */
	@Override
	public void pay(double money, String item, int amount, double price, int source) {
	}

	@Override
	public void onDestroy(Activity context) {

	}

	@Override
	public void onPause(Activity context) {

	}

	@Override
	public void event(Context context, String s) {
		// The empty info string means the event is forwarded with an empty attribute map.
		event(context, s, "");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}
}
