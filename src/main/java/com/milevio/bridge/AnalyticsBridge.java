/*
 * Routes SDK listener callbacks to the ReportManager singleton. Init, activity and application
 * lifecycle hooks, custom and common parameters, account id, level progress, real-time uploads and
 * crash uploads all delegate directly. Events pass from the id-only form through the string-info
 * form into the map form. That form copies the attributes into an object map and hands it to the
 * static trackEvents. The payment, virtual currency, item, player level, profile, debug, OpenGL
 * and activity-result callbacks are empty and report nothing.
 */
package com.milevio.bridge;

import app.asset.crypto.Logger;
import sdk.analytics.listener.SdkListener;
import sdk.core.stats.report.impl.ReportManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计上报
 */
public class AnalyticsBridge extends SdkListener {

	/** 初始化sdk */
	@Override
	public boolean init(Context context) {
		// Returns true whatever ReportManager.init does, unless it throws.
		ReportManager.getInstance().init(context);
		return true;
	}

	@Override
	public void onCreate(Activity context) {
		ReportManager.getInstance().onCreate();
	}

	@Override
	public void onResume(Activity context) {
		ReportManager.getInstance().onResume(context);
	}

	/** onCreate生命周期 */
	@Override
	public void applicationOnCreate(Application context) {
		// Of the two application hooks, only attachBaseContext passes the Application on;
		// onApplicationCreate receives nothing.
		ReportManager.getInstance().onApplicationCreate();
	}

	/** attachBaseContext */
	@Override
	public void applicationAttachBaseContext(Application context) {
		ReportManager.getInstance().attachBaseContext(context);
	}

	/** 自定义参数来源 */
	@Override
	public void trackCustomParameter(String parameter) {
		ReportManager.getInstance().setCustomParameter(parameter);
	}

	/** 无说明的普通事件上报 */
	@Override
	public void event(Context context, String eventid) {
		// The empty info string makes the next overload send an empty attribute map.
		event(context, eventid, "");
	}

	/**
	 * 普通事件上报
	 *
	 * @param context   函数运行的上下文
	 * @param eventid   事件id
	 * @param eventinfo 事件说明，如果没有可设为null
	 */
	@Override
	public void event(Context context, String eventid, String eventinfo) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Null or empty eventinfo adds nothing; otherwise the map holds one entry keyed by the
			// event id itself, so ("login", "ok") sends {login=ok}.
			if (!TextUtils.isEmpty(eventinfo)) {
				map.put(eventid, eventinfo);
			}
			event(context, eventid, map);
		} catch (Throwable e) {
			// Any Throwable is printed and swallowed, so a reporting failure never reaches the
			// caller.
			e.printStackTrace();
		}
	}

	/** 数值关键事件上报 */
	@Override
	public void eventValue(Context context, String eventid, HashMap<String, String> attributes, int duration) {
	}

	/**
	 * 事件上报
	 *
	 * @param attributes 事件属性
	 * @param context    函数运行的上下文
	 * @param eventid    事件id
	 */
	@Override
	public synchronized void event(Context context, String eventid, HashMap<String, String> attributes) {
		// This instance method and the static trackEvents are both synchronized, but on different
		// monitors (this object versus the class), so they do not serialise each other.
		try {
			HashMap<String, Object> umengMap = new HashMap<>();
			// Copying widens the String values to Object for trackEvent; a null attributes map
			// makes putAll throw, and the catch below handles it.
			umengMap.putAll(attributes);
			trackEvents(eventid, umengMap);
		} catch (Throwable e) {
			e.printStackTrace();
			// Besides the stack trace, the error is logged under a decoded tag, with a decoded
			// message prefix.
			Logger.e(StringDecoder.decodeString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 121) + e);
		}
	}

	/**
	 * Static, so it can be called without a listener instance; it takes Object-valued attributes
	 * and passes the map straight to trackEvent.
	 */
	public static synchronized void trackEvents(String eventid, Map<String, Object> attributes) {
		ReportManager.getInstance().trackEvent(eventid, attributes);
	}

	/** 关卡开始 */
	@Override
	public void startLevel(String levelId) {
		// Level results use status 0 for start, 1 for success and -1 for failure; a start carries
		// an empty detail string.
		ReportManager.getInstance().reportLevel(0, levelId, "");
	}

	/** 关卡成功 */
	@Override
	public void finishLevel(String levelId, String params) {
		ReportManager.getInstance().reportLevel(1, levelId, params);
	}

	/** 关卡失败 */
	@Override
	public void failLevel(String levelId, String fail) {
		ReportManager.getInstance().reportLevel(-1, levelId, fail);
	}


	/** 记录支付 */
	@Override
	public void pay(double money, double coin, int source) {
	}

	/** 记录支付 */
	@Override
	public void pay(double money, String item, int amount, double price, int source) {
	}

	/** 使用虚拟币 */
	@Override
	public void use(String item, int amount, double price) {
	}

	/** 设置账号id */
	@Override
	public void setAccountId(String accountId) {
		ReportManager.getInstance().setAccountId(accountId);
	}

	/** 设置玩家等级 */
	@Override
	public void setPlayerLevel(int level) {
	}

	/** 购买道具 */
	@Override
	public void buy(String item, int amount, double price) {
	}

	/** 赠送虚拟币 */
	@Override
	public void bonus(double coin, int source) {
	}

	/** 赠送道具 */
	@Override
	public void bonus(String item, int amount, double price, int source) {
	}

	@Override
	public void realTimeUpload(String tag, HashMap<String, Object> params) {
		// The real-time, crash and common-parameter calls are pass-throughs with no local checks.
		ReportManager.getInstance().uploadRealTime(tag, params);
	}

	@Override
	public void crashUpload(String string, HashMap<String, Object> dictExtension) {
		ReportManager.getInstance().uploadCrash(string, dictExtension);
	}

	@Override
	public void trackCommonParameter(Map<String, Object> map) {
		ReportManager.getInstance().setCommonParameters(map);
	}

	@Override
	public void setDebugMode(boolean mode) {
	}

	@Override
	public void setOpenGLContext(GL10 gl) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Of the two, only onPause passes the activity on to ReportManager.
		ReportManager.getInstance().onDestroy();
	}

	@Override
	public void onPause(Activity activity) {
		ReportManager.getInstance().onPause(activity);
	}

	@Override
	public void profileSignIn(String childName) {
	}

	@Override
	public void profileSignIn(String childName, String gameServer) {
	}

	@Override
	public void profileSignOff() {
	}
}
