package com.vivo.httpdns.collector;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description : 反射接入
 */
public class SdkReflectCollector extends BaseCollector {
    private Context context;
    //初始化标志
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Constructor<?> eventConstructor = null;
    private Method eventMethod = null;


    /**
     * {@code @description} : 初始化SDK
     */
    private void initSdk() {
        try {
            Class<?> sdkClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 168));
            Object sdkObject = sdkClass.newInstance();

            Method firstStringSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 236), String.class);
            firstStringSetter.setAccessible(true);
            firstStringSetter.invoke(sdkObject, StringDecryptor.decryptString(new byte[]{}, 247));

            Method secondStringSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 161), String.class);
            secondStringSetter.setAccessible(true);
            secondStringSetter.invoke(sdkObject, StringDecryptor.decryptString(new byte[]{}, 196));

            Method thirdStringSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 77), String.class);
            thirdStringSetter.setAccessible(true);
            thirdStringSetter.invoke(sdkObject, StringDecryptor.decryptString(new byte[]{}, 246));

            Method fourthStringSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 170), String.class);
            fourthStringSetter.setAccessible(true);
            fourthStringSetter.invoke(sdkObject, StringDecoder.decode(new byte[]{}, 173));

            Method firstIntSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 158), int.class);
            firstIntSetter.setAccessible(true);
            firstIntSetter.invoke(sdkObject, 0);

            Method secondIntSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 162), int.class);
            secondIntSetter.setAccessible(true);
            secondIntSetter.invoke(sdkObject, 0);

            try {
                Method booleanSetter = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 207), boolean.class);
                booleanSetter.setAccessible(true);
                booleanSetter.invoke(sdkObject, Boolean.FALSE);
                if (HttpDnsLog.TRACE_ENABLED) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 117));
                }
            } catch (NoSuchMethodException e) {
                // 该方法缺失时仅记录日志并继续初始化
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 222) + e.getMessage());
            }

            Method getterMethod = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, 71));
            getterMethod.setAccessible(true);
            Object sdkValue = getterMethod.invoke(sdkObject);
            Class<?> entryClass = Class.forName(StringDecoder.decode(new byte[]{}, 214));
            Class<?> valueClass = Class.forName(StringDecoder.decode(new byte[]{}, 96));

            entryClass.getMethod(StringDecoder.decode(new byte[]{}, 147), String.class, valueClass)
                    .invoke(null, StringDecryptor.decryptString(new byte[]{}, 93), sdkValue);

            Method contextMethod = entryClass.getMethod(StringDecoder.decode(new byte[]{}, 142), Context.class, String.class, String.class);
            contextMethod.invoke(null, context, StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 75));
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 241));
            }
        } catch (NoSuchMethodException e) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 152) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 18) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 252), StringDecryptor.decryptString(new byte[]{}, 140) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 31) + e.getMessage());
        } catch (ClassNotFoundException e) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 238) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 140));
            return;
        }
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    try {
                        Class<?> sdkClass = Class.forName(StringDecoder.decode(new byte[]{}, 135));
                        Method staticStringMethod = sdkClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 119), String.class);
                        staticStringMethod.invoke(null, StringDecoder.decode(new byte[]{}, 187));
                    }catch (Throwable t){
                        if (HttpDnsLog.TRACE_ENABLED) {
                            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 160) + t);
                        }
                    }
                    initialized.set(true);
                }
            }
        }
        Map<String, Object> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 15), event);
        try {
            // 初始化和调用事件方法
            if (eventConstructor == null) {
                Class<?> eventClass = Class.forName(StringDecoder.decode(new byte[]{}, 100));
                eventConstructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            Object eventObject = eventConstructor.newInstance(StringDecryptor.decryptString(new byte[]{}, 224), "", "", map);

            if (eventMethod == null) {
                Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 193));
                Class<?> eventType = Class.forName(StringDecoder.decode(new byte[]{}, 56));
                eventMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 160), String.class, eventType);
            }
            eventMethod.invoke(null, StringDecoder.decode(new byte[]{}, 124), eventObject);
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 228) + event);
            }
        } catch (Exception e) {
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 246) + e);
            }
        }
    }

}
