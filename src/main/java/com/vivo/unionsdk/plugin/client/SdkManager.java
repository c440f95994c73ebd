/*
 * Process-wide singleton that starts the SDK and stands in for the plugin client until it loads.
 * startInit reads config, keeps the application context and app type, creates the ISdkClient
 * proxy, may install a global HTTPS hostname verifier and starts SdkClientLoader with a
 * LoadCallback, which later stores the loaded and degrade clients here. Each call on the proxy is
 * screened for single-call protection, may trigger a device-id fetch, and is queued in the shared
 * SdkInitQueue. initClient later hands the degrade client and merged config params to that queue.
 * The activity tracker registered at start is read once through collectActivityInfo.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.bootstrap.SdkBootstrap;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.b.invoke.MethodInvoker;
import com.vivo.unionsdk.m.b.invoke.SdkInitQueue;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 管理从插件加载进来的客户端，并在此处理了一些接口调用的单次保护。
 * activityInfoCollector统计接受到的activity实例。
 */
public class SdkManager {
    //这些方法会单次保护，重复调用时后续调用会被直接拦截
    private static final Set<String> baseMethodNames = new HashSet<>();
    /**
     * Superset of baseMethodNames; a proxied call with any of these names first fetches the device
     * ids.
     */
    private static final Set<String> interceptMethodNames = new HashSet<>();

    static {
        baseMethodNames.add(StringDecoder.decodeString(new byte[]{}, 99));
        baseMethodNames.add(StringDecryptor.decryptString(new byte[]{}, 26));
        baseMethodNames.add(StringDecryptor.decryptString(new byte[]{}, 225));

        // Copying the base set first keeps every single-call method in the device-id set too.
        interceptMethodNames.addAll(baseMethodNames);
        interceptMethodNames.add(StringDecryptor.decryptString(new byte[]{}, 151));
        interceptMethodNames.add(StringDecoder.decodeString(new byte[]{}, 225));
        interceptMethodNames.add(StringDecryptor.decryptString(new byte[]{}, 250));
    }

    /**
     * Set by LoadCallback when loading finishes; while null, proxy calls still queue but log a
     * warning.
     */
    private ISdkClient sdkClient;
    /**
     * The loader's degrade client, also set on load; initClient passes this one, not sdkClient, to
     * the queue.
     */
    private ISdkClient pluginClient;
    /**
     * Nulled by collectActivityInfo, after which startInit skips registering it and later
     * collections return an empty array.
     */
    private ActivityTracker activityInfoCollector;
    private final SdkInitQueue initializer;
    private Context appContext;
    private SdkInitCallback initCallback;
    /**
     * Stays 1 until startInit copies the app type from the config info; the proxy handler reads
     * it.
     */
    private int appType = 1;
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Shared by startInit, initClient and addConfigParam; a later put for the same key replaces
     * the earlier value.
     */
    private final Map<String, String> configParams = new HashMap<>();

    private SdkManager() {
        activityInfoCollector = new ActivityTracker();
        initializer = new SdkInitQueue();
    }

    private ISdkClient proxyClient;

    /**
     * 这些接口被调用时会先获取设备标识（MiitIds）。
     */
    public static Set getInterceptMethodNames() {
        return interceptMethodNames;
    }

    /**
     * The handler never calls a client directly: each accepted call is wrapped in a MethodInvoker
     * and enqueued, and the proxy returns null to its caller.
     */
    private ISdkClient createProxyClient() {
        InvocationHandler proxyHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                //单次保护
                if (getBaseMethodNames().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String logMsg = StringDecryptor.decryptString(new byte[]{}, 212) + method.toGenericString();
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 25), logMsg);
                    return null;
                }
                String logMsg = StringDecryptor.decryptString(new byte[]{}, 151) + method.toGenericString()
                    + StringDecoder.decodeString(new byte[]{}, 97) + Helpers.isDynamicEnv();
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 58), logMsg);

                String methodName = method.getName();
                // This is the third name added to baseMethodNames; calling it replaces the privacy
                // flag given to startInit with true, keeping the current app type.
                if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 225), methodName)) {
                    SdkInitializer.getInstance().setConfig(true, getAppType(SdkManager.this));
                }

                if (getInterceptMethodNames().contains(method.getName())) {
                    // The ids are fetched with the context saved by startInit, which is still null
                    // if startInit has not run.
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkManager.this));
                }

                //调用入队
                MethodInvoker invoker = new MethodInvoker(method, args);
                // Calls are queued even before a client exists, so early calls are kept instead of
                // lost.
                getInitializer(SdkManager.this).enqueue(invoker);
                //客户端尚未加载时记录警告
                if (getSdkClient(SdkManager.this) == null) {
                    String warnMsg = StringDecryptor.decryptString(new byte[]{}, 136) + method.toGenericString();
                    LOG.w(StringDecryptor.decryptString(new byte[]{}, 148), warnMsg);
                }
                return null;
            }

        };
        Object instance = Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, proxyHandler);
        return (ISdkClient) instance;
    }

    public static SdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public ISdkClient getProxyClient() {
        // Created on first use and then reused; startInit calls this so the proxy exists before
        // loading starts.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClassLoader() {
        // Before loading, the SDK's own loader is returned; afterwards, the loader that defined
        // the plugin client is returned.
        if (sdkClient == null) {
            return getClass().getClassLoader();
        } else {
            return sdkClient.getClass().getClassLoader();
        }
    }

    public static Set getBaseMethodNames() {
        return baseMethodNames;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, that is, on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();

        public static SdkManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 根据配置安装全局https域名校验，拒绝配置中列出的域名
     *
     * @param context 上下文
     */
    private void installHostnameVerifier(Context context) {
        // The method exits unchanged when the ignore switch equals its set value or the package
        // config doesn't contain this app's package name; any exception is logged, not thrown.
        try {
            String httpsIgnore = ConfigManager.getInstance().getConfig(StringDecryptor.decryptString(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 60));
            if (TextUtils.equals(httpsIgnore, StringDecryptor.decryptString(new byte[]{}, 123))) {
                return;
            }

            String httpsPkgName = ConfigManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 171), "");
            if (!httpsPkgName.contains(context.getPackageName())) {
                return;
            }

            String httpsHostnameConfig = ConfigManager.getInstance().getConfig(StringDecryptor.decryptString(new byte[]{}, 42), "");
            HostnameVerifier verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The check is substring containment on the config text, so a config of
                    // "api1,api2" rejects "api1", "api2" and also "api".
                    if (!TextUtils.isEmpty(httpsHostnameConfig) && httpsHostnameConfig.contains(hostname)) {
                        LOG.e(StringDecoder.decodeString(new byte[]{}, 103),
                            StringDecoder.decodeString(new byte[]{}, 86));
                        return false;
                    }

                    try {
                        // Hosts that config doesn't reject are checked by the certificate-based
                        // verifier, and an exception there counts as a failed check.
                        return getHostnameVerifier(SdkManager.this).verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            };
            // The default applies to every later HttpsURLConnection in the process that doesn't
            // set its own verifier.
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 34), StringDecryptor.decryptString(new byte[]{}, 199), e);
        }
    }

    /**
     * sdk框架初始化入口，加载插件客户端
     *
     * @param context 上下文
     * @param appId   AppID 分配
     * @param info    参数信息。
     */
    public void startInit(Context context, String appId, VivoConfigInfo info) {
        // ConfigManager must be initialized before installHostnameVerifier reads it below.
        SdkBootstrap.verifyInterfaceNames();
        ConfigManager.getInstance().init(context);
        StabilityReporter.StabilityRecord record = new StabilityReporter.StabilityRecord();
        // LoadCallback's clientLoadMillis and this method's setupMillis are both measured from
        // this start.
        long start = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);

        if (activityInfoCollector != null) {
            activityInfoCollector.register(context);
        }

        info.appendToMap(configParams);
        appType = info.getAppType();

        // A later proxied call to the third single-call method overrides this privacy flag with
        // true.
        SdkInitializer.getInstance().setConfig(info.isPassPrivacy(), info.getAppType());
        // The proxy is created before loading begins, so callers can queue calls while the client
        // is still loading.
        getProxyClient();
        installHostnameVerifier(context);


        SdkClientLoader loader = new SdkClientLoader();
        loader.load(context, new LoadCallback(this, loader, record, start, context, appId, info), info.getAppType());
        // setupMillis counts from start until load returns.
        record.setupMillis = System.currentTimeMillis() - start;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void addConfigParam(String key, String value) {
        configParams.put(key, value);
    }


    /**
     * 用配置参数及初始化回调初始化插件客户端
     *
     * @param context 上下文信息
     * @param appId   AppID 分配
     * @param info    参数信息。
     */
    public void initClient(Context context, String appId, VivoConfigInfo info) {
        info.appendToMap(configParams);
        // pluginClient stays null until LoadCallback runs setPluginClient. The logging callback
        // and info's own init callback are passed to initSdk as separate arguments.
        initializer.initSdk(pluginClient, context, appId, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 64));
            }
        }, info.getInitCallback());
    }

    /**
     * 组装参数并上报事件
     */
    public void reportInitEvent(Context context, String appId, String clientTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 132), StringDecryptor.decryptString(new byte[]{}, 118));
        params.put(StringDecryptor.decryptString(new byte[]{}, 9), appId);
        params.put(StringDecryptor.decryptString(new byte[]{}, 69), clientTime);
        // The fourth value depends only on whether appId equals one fixed id, and picks one of two
        // fixed strings.
        params.put(StringDecoder.decodeString(new byte[]{}, 84),
            TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 200), appId) ?
                StringDecryptor.decryptString(new byte[]{}, 195) : StringDecoder.decodeString(new byte[]{}, 184));
        PayReporter.reportWithDefaults(params, context);
    }


    /**
     * 关闭统计，读取统计的activity信息。
     * 只会读取一次
     *
     * @param context 上下文
     * @return 内部统计的所有 activity 信息。
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        // A repeat call returns a new empty array rather than null.
        if (activityInfoCollector == null) {
            return new SparseArray<>();
        }
        // Unregistering stops collection before the results are read, and nulling the field below
        // makes this a one-time read.
        activityInfoCollector.unregister(context);
        SparseArray<ActivityInfo> results = activityInfoCollector.getActivities();
        activityInfoCollector = null;
        return results;
    }

    /**
     * These static accessors taking a manager are how the proxy handler, LoadCallback and
     * InitFinishedCallback reach its private state.
     */
    public static Context getAppContext(SdkManager manager) {
        return manager.appContext;
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static ISdkClient getSdkClient(SdkManager manager) {
        return manager.sdkClient;
    }

    public static SdkInitQueue getInitializer(SdkManager manager) {
        return manager.initializer;
    }

    public static Map getConfigParams(SdkManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    /**
     * Called from LoadCallback.onClientLoaded; the method returns the client it was given.
     */
    public static ISdkClient setSdkClient(SdkManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static ISdkClient setPluginClient(SdkManager manager, ISdkClient client) {
        manager.pluginClient = client;
        return manager.pluginClient;
    }
}
