package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.httpdns.log.HttpDnsLog;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {

    private static final String DEFAULT_TAG = null;

    private final Context context;
    private String cachedPackageName = "";
    private String cachedProcessName = "";
    private int cachedPid = 0;
    private final Object lock = new Object();

    public ProcessUtils(Context context) {
        this.context = context;
    }

    private static String getProcessNameByReflection() {
        String result = "";
        Throwable throwable = null;
        try {
            Class<?> applicationLoadedApkClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 204), false, Application.class.getClassLoader());
            Method method = applicationLoadedApkClass.getDeclaredMethod(StringDecoder.decodeString(new byte[]{}, 11));
            method.setAccessible(true);
            Object boundApplicationObject = method.invoke(null);
            if (boundApplicationObject instanceof String) {
                String name = (String) boundApplicationObject;
                if (!TextUtils.isEmpty(name)) {
                    result = name;
                }
            }
        } catch (Throwable tr) {
            throwable = tr;
        }
        if (throwable != null) {
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 113), throwable);
            }
            result = "";
        }
        return result;
    }

    public String getTaggedName(String name) {
        String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return name + StringDecryptor.decryptString(new byte[]{}, 35);
        } else {
            return name + StringDecryptor.decryptString(new byte[]{}, 146) + suffix + StringDecoder.decodeString(new byte[]{}, 30);
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        String result = "";
        Throwable throwable = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 188));
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
                if (infos != null) {
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == pid) {
                            result = info.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    } else {
                        return "";
                    }
                }
            }
        } catch (Throwable tr) {
            throwable = tr;
        }
        if (throwable != null && HttpDnsLog.TRACE_ENABLED) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 105), throwable);
        }
        return "";
    }

    private static String getProcessNameFromApplication() {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Throwable throwable = null;
            try {
                result = Application.getProcessName();
            } catch (Throwable tr) {
                throwable = tr;
            }
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            if (throwable != null && HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 227), throwable);
            }
        }
        return "";
    }

    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        } else {
            int index = processName.indexOf(StringDecryptor.decryptString(new byte[]{}, 125));
            if (index > 0) {
                return processName.substring(index + 1);
            } else {
                return processName;
            }
        }
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                cachedPackageName = packageName;
            }
        }
        return cachedPackageName;
    }

    public int getPid() {
        if (cachedPid <= 0) {
            cachedPid = android.os.Process.myPid();
        }
        return cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            synchronized (lock) {
                String processName = getProcessNameFromApplication();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameByReflection();
                }
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(processName)) {
                    cachedProcessName = processName;
                }
            }
        }
        return cachedProcessName;
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName();
        return packageName.equals(processName);
    }
}
