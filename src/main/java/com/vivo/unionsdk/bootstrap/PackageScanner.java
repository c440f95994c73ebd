/*
 * Builds an AppInfo for the running app by parsing its own installed APK through reflection.
 * scanPackage looks up the app's ApplicationInfo, creates a parser from a class named by a decoded
 * string, chooses the constructor and parse method by API level and runs it on the APK at
 * sourceDir. Five fields of the parsed result are read by name and passed to the add helpers,
 * which wrap entries in ActivityComponent or ComponentInfo. Any reflective failure is logged and
 * yields null.
 */
package com.vivo.unionsdk.bootstrap;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PackageScanner {
	public static AppInfo scanPackage(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			// A missing package leaves applicationInfo null, and the method then returns null
			// without logging.
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (applicationInfo == null) {
			return null;
		}

		try {
			AppInfo appInfo = new AppInfo();
			Method parsePackageMethod;
			Object packageParser;
			// Below API 21 the APK path goes to the constructor, and the parse method also takes
			// the path and display metrics; from 21 on, a no-argument constructor and a (File,
			// int) method are used, and the invocations below must match.
			boolean isBelow5 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
			if (isBelow5) {
				packageParser = createInstance(StringDecoder.decodeString(new byte[]{}, 160),
						new Class<?>[]{String.class}, new Object[]{applicationInfo.sourceDir});
				parsePackageMethod = findMethod(packageParser,
						StringDecryptor.decryptString(new byte[]{}, 8), File.class, String.class, DisplayMetrics.class, int.class);
			} else {
				packageParser = createInstance(StringDecoder.decodeString(new byte[]{}, 160),
						null, null);
				parsePackageMethod = findMethod(packageParser,
						StringDecoder.decodeString(new byte[]{}, 231), File.class, int.class);
			}

			Object packageOwner;
			if (isBelow5) {
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				packageOwner = parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir),
						applicationInfo.sourceDir, metrics, 0);
			} else {
				packageOwner = parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir), 0);
			}

			// Both lists are read by addActivities with the same field names; the TRUE flag files
			// the second list as receivers.
			addActivities(appInfo, findDeclaredField(packageOwner, StringDecoder.decodeString(new byte[]{}, 61)).get(packageOwner), Boolean.FALSE);
			addActivities(appInfo, findDeclaredField(packageOwner, StringDecryptor.decryptString(new byte[]{}, 177)).get(packageOwner), Boolean.TRUE);
			addNames(appInfo, (ArrayList<String>) findDeclaredField(packageOwner, StringDecoder.decodeString(new byte[]{}, 142)).get(packageOwner));
			addServices(appInfo, findDeclaredField(packageOwner, StringDecoder.decodeString(new byte[]{}, 250)).get(packageOwner));
			addBundle(appInfo, (Bundle) findDeclaredField(packageOwner, StringDecoder.decodeString(new byte[]{}, 21)).get(packageOwner));
			return appInfo;
		} catch (Exception e) {
			LOG.e(StringDecoder.decodeString(new byte[]{}, 121), StringDecryptor.decryptString(new byte[]{}, 165), e);
			return null;
		}
	}

	/**
	 * getField finds public fields, inherited ones included, while findDeclaredField sees only
	 * fields declared on the runtime class.
	 */
	private static Field findPublicField(Object obj, String fieldName) throws NoSuchFieldException {
		Class<?> cls = obj.getClass();
		Field field = cls.getField(fieldName);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Each element's ActivityInfo gives the name, theme and launch mode, and then its intent
	 * filters are copied; a missing field on any element throws and aborts the whole scan.
	 */
	private static void addActivities(AppInfo appInfo, Object activities,
			Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
		ArrayList<Object> list = (ArrayList<Object>) activities;
		if (list == null) {
			return;
		}
		for (Object activity : list) {
			ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(activity, StringDecryptor.decryptString(new byte[]{}, 22)).get(activity);
			ActivityComponent component = new ActivityComponent(activityInfo.name);
			component.setTheme(activityInfo.theme);
			component.setLaunchMode(activityInfo.launchMode);
			ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>) findPublicField(activity, StringDecryptor.decryptString(new byte[]{}, 49)).get(activity);
			// A null filter list leaves the component without filters; null entries are dropped by
			// addIntentFilter.
			if (intentFilters != null) {
				for (IntentFilter intentFilter : intentFilters) {
					component.addIntentFilter(intentFilter);
				}
			}
			if (isReceiver) {
				appInfo.addReceiver(component);
			} else {
				appInfo.addActivity(component);
			}
		}
	}

	/**
	 * Only each service's name is kept from its ServiceInfo.
	 */
	private static void addServices(AppInfo info, Object object) throws IllegalAccessException, NoSuchFieldException {
		ArrayList<Object> serviceList = (ArrayList<Object>) object;
		if (serviceList == null) {
			return;
		}
		for (Object service : serviceList) {
			Field f = findDeclaredField(service, StringDecoder.decodeString(new byte[]{}, 124));
			ServiceInfo serviceInfo = (ServiceInfo) f.get(service);
			ComponentInfo componentInfo = new ComponentInfo(serviceInfo.name);
			info.addService(componentInfo);
		}
	}

	private static void addNames(AppInfo result, ArrayList<String> names) {
		if (names == null) {
			return;
		}
		for (String name : names) {
			ComponentInfo componentInfo = new ComponentInfo(name);
			result.addName(componentInfo);
		}
	}

	private static void addBundle(AppInfo result, Bundle meta) {
		if (meta == null) {
			return;
		}
		result.addBundle(meta);
	}

	/**
	 * A null argsType picks the no-argument constructor and null args calls it bare; the
	 * constructor is not made accessible, so a non-public one throws, and scanPackage catches
	 * that.
	 */
	private static Object createInstance(String className, Class<?>[] argsType,
			Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Class<?> cls = Class.forName(className);
		Constructor<?> constructor;
		if (argsType == null) {
			constructor = cls.getDeclaredConstructor();
		} else {
			constructor = cls.getDeclaredConstructor(argsType);
		}
		Object instance;
		if (args == null) {
			instance = constructor.newInstance();
		} else {
			instance = constructor.newInstance(args);
		}
		return instance;
	}

	/**
	 * Only methods declared on the runtime class match, with exact parameter types; setAccessible
	 * lets private ones be invoked.
	 */
	private static Method findMethod(Object obj, String methodName, Class<?>... argsType) throws NoSuchMethodException {
		Class<?> cls = obj.getClass();
		Method method = cls.getDeclaredMethod(methodName, argsType);
		method.setAccessible(true);
		return method;
	}

	private static Field findDeclaredField(Object obj, String fieldName) throws NoSuchFieldException {
		Class<?> cls = obj.getClass();
		Field field = cls.getDeclaredField(fieldName);
		if (field == null) {
			field = cls.getField(fieldName);
		}
		field.setAccessible(true);
		return field;
	}
}
