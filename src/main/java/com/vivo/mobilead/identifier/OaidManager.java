/*
 * Supplies the device's OAID and VAID identifiers and an adapter-type code through one shared
 * instance. Callers set a context with setContext first, because the getters and the adapter
 * lookup read that field. On devices passing the brand check, identifiers come from
 * DeviceInfoHelper. Elsewhere, initSdk asks MdidSdkHelper, whose listener proxy writes oaid and
 * vaid when it fires, and the IdCallback registered with IdentifierCallbackHub can also fill oaid.
 * Getters return whatever is cached at call time.
 */
package com.vivo.mobilead.identifier;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.log.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.IdCallback;
import com.vivo.mobilead.device.IdentifierCallbackHub;
import com.vivo.mobilead.provider.DeviceInfoHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidManager {
    private String oaid;
    private String vaid;
    private Context context;
    /**
     * -1 means the adapter type is not yet computed; getAdapterType replaces it with 0, 1 or 2 and
     * then keeps that value.
     */
    private int adapterType = -1;

    /**
     * Stops initSdk from starting a second request while one is pending; the listener proxy or the
     * failure branch clears it.
     */
    private volatile boolean initializing = false;

    private static volatile OaidManager instance;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        // The volatile field makes a fully built instance visible to other threads, and the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean initSuccess;
    /**
     * Receives identifiers from IdentifierCallbackHub once initSdk registers it; a success
     * overwrites the cached oaid.
     */
    private IdCallback callback = new IdCallback() {
        @Override
        public void onSuccess(String oaid) {
            initSuccess = true;
            OaidManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            initSuccess = false;
        }
    };

    public void initSdk(Context context) {
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            try {
                // 先加载依赖类，缺失时直接进入异常分支
                Class.forName(StringDecryptor.decrypt(new byte[]{}, 210));
                Class.forName(StringDecryptor.decrypt(new byte[]{}, 169));
                Class.forName(StringDecoder.decode(new byte[]{}, 92));
                // A dynamic proxy answers every method of the listener interface through one
                // handler, whatever its parameter count.
                IIdentifierListener listener =
                        (IIdentifierListener) Proxy.newProxyInstance(
                                IIdentifierListener.class.getClassLoader(),
                                new Class[]{IIdentifierListener.class},
                                new InvocationHandler() {
                                    private void handleSupplier(Object supplier) {
                                        if (supplier instanceof IdSupplier) {
                                            IdSupplier idSupplier = (IdSupplier) supplier;
                                            try {
                                                // If getVAID throws after getOAID succeeded, oaid
                                                // keeps its new value and vaid keeps its old one,
                                                // since the throwable is swallowed.
                                                oaid = idSupplier.getOAID();
                                                vaid = idSupplier.getVAID();
                                            } catch (Throwable e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // Any other argument count, or null args, leaves the
                                        // identifiers untouched but still ends the pending state.
                                        if (args != null) {
                                            if (args.length == 1) {
                                                handleSupplier(args[0]);
                                            } else if (args.length == 2) {
                                                // 两个参数时取第二个参数
                                                handleSupplier(args[1]);
                                            }
                                        }
                                        // mark loading finished
                                        initializing = false;
                                        return null;
                                    }
                                }
                        );
                MdidSdkHelper.InitSdk(context, true, listener);//请求设备标识符

            } catch (Throwable e) {
                 initializing = false;
                 LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 24),
                        StringDecoder.decode(new byte[]{}, 87));
            }
            // Runs after the SDK attempt whether or not it threw, so the hub callback is
            // registered on both paths.
            IdentifierCallbackHub.register(context, callback);
        } catch (Exception e) {

        }
    }


    private int queryAdapterType(Context context) {
        try {
            String adapterType = DeviceInfoHelper.getAdapterType(context);
            // A value equal to the first constant gives 1 and to the second gives 0; no match, a
            // null value or an exception gives 2.
            if (StringDecryptor.decrypt(new byte[]{}, 148).equals(adapterType)) {
                return 1;
            } else if (StringDecryptor.decrypt(new byte[]{}, 42).equals(adapterType)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    private static boolean isSupportedBrand() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // A null or empty manufacturer is never supported; otherwise the lowercased name must
        // contain one constant or start with another.
        return manufacturer.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, 79)) || manufacturer.toLowerCase().startsWith(StringDecryptor.decrypt(new byte[]{}, 73));
    }

    public int getAdapterType() {
        // Only supported brands compute a code; elsewhere it stays -1 and the check repeats on
        // each call, while a computed 2 is cached like any other.
        if (adapterType == -1 && isSupportedBrand()) {
            adapterType = queryAdapterType(context);
        }
        return adapterType;
    }

    public void setContext(Context context) {
        // A rejected context leaves any earlier one in place; the passed context itself, not its
        // application context, is stored.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public String getVaid() {
        // Example: on an unsupported brand with vaid empty, a call starts initSdk and returns vaid
        // as it then stands, empty until the listener has fired; the next call after that returns
        // the value without a new request.
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedBrand()) {
                vaid = DeviceInfoHelper.getVaid(context);
            } else {
                initSdk(context);
            }
        }
        return vaid;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedBrand()) {
                oaid = DeviceInfoHelper.getOaid(context);
            } else {
                initSdk(context);
            }
        }
        return oaid;
    }

}
