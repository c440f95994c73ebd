/*
 * Keeps one shared instance, from InstanceRegistry, that runs the app's payment plugins. Plugin
 * and extension class names and tag-to-pay-type pairs come from XML asset files, and the classes
 * are built by reflection. The needed order is ensureConfigLoaded, then loadExtensions (both from
 * applicationAttachBaseContext), then init (from activityOnCreate), which builds and starts the
 * PayHandler list. processPayOrder sends an order to the plugin whose pay type matches, and
 * handlePayResult passes outcomes to stats, the certification listener and the DailyLimiter.
 * Queued requests go to result listeners or wait in pendingPayments, and activity lifecycle events
 * go to each initialised plugin.
 */
package app.limit;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.SystemUtils;
import app.asset.crypto.PrefsStore;
import app.asset.crypto.MmkvStore;
import app.model.Options;
import app.model.Extras;
import app.meta.MetaConfig;
import app.registry.InstanceRegistry;
import app.services.core.ServiceLocator;
import app.stat.SdkManager;
import app.task.TaskExecutor;
import app.text.decrypt.StringDecryptor;
import app.ui.text.ViewUtils;
import app.config.xml.SplashConfig;
import analytics.core.StatsManager;

import com.pay.sdk.plugin.BasePayPlugin;
import com.pay.sdk.agent.PayHandler;
import com.android.hgj.zza.IStart;
import com.paybridge.PayUi;
import com.jetfod.RemoteConfig;
import com.ly.emhct.vivo.R;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * All state is held in instance fields except the two static class-name lists, which every
 * instance shares.
 */
public class PayManager extends InstanceRegistry {

    /*单例
     *负责支付方式的管理和支付调用和处理支付回调
     */
    public static final List<String> extensionClassNames = new ArrayList();
    /**
     * Both lists are cleared and refilled by loadPayConfig, with no duplicates. init builds
     * PayHandler objects from payPluginClassNames, and loadExtensions builds BasePayPlugin objects
     * from extensionClassNames.
     */
    public static final List<String> payPluginClassNames = new ArrayList();

    /**
     * Used by the payCallback field, which handlePayResult calls to retry a failed order.
     */
    public interface PayCallback {
        void onPay(PayConfig config);
    }

    /**
     * onCertification gets results whose vendor id is 1 or 2. onPluginCertified is called for
     * plugins that are already initialised when the listener is set, and on each
     * notifyPluginCertified call.
     */
    public interface CertificationListener {
        void onCertification(PayConfig config);

        void onPluginCertified(PayHandler plugin);
    }

    public interface ExitListener {
        void onExit();

        void onExitResult(PayConfig config);
    }

    /**
     * Receives each config passed to dispatchPayResult, including configs buffered in
     * pendingPayments before the first listener was added.
     */
    public interface PayResultListener {
        void onPayResult(PayConfig config);
    }

    public interface PaySubResultCallback {
    }

    public interface CertificationCCallback {
    }


    /**
     * In-memory copy of the stored pay type. Zero means not read yet, so getSavedPayType reads
     * MmkvStore again.
     */
    public int cachedPayType;
    /**
     * Maps the tag text of each XML asset to its pay type. It is filled by loadPayConfig and read
     * only by updateMarketType to derive marketType.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap();
    /**
     * Zero means no market type. resolvePayType uses it for channels 0, 1 and 12 and as the
     * fallback, and getDefaultPayType returns it in place of defaults below 10.
     */
    public int marketType = 0;

    /**
     * Filled by init in class-name order. findPlugin and payByType return the first entry with a
     * matching pay type.
     */
    public final List<PayHandler> plugins = new ArrayList();
    /**
     * initPlugin removes initialised entries from this list while it scans, so the list shrinks as
     * extensions finish initialising.
     */
    public final List<BasePayPlugin> extensions = new ArrayList();

    /**
     * Holds requests that were queued while no result listener existed. addPayResultListener
     * delivers them and then clears the list.
     */
    public final List<PayConfig> pendingPayments = new ArrayList();
    /**
     * These hooks are set by outside code, and null means the feature is absent. For example,
     * isCertificationed is true while certificationCallback is null, and openExitGame falls back
     * to showExitDialog when both exit hooks are null.
     */
    public Runnable exitGameCallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable certificationCallback = null;
    public Runnable onCertifiedCallback = null;
    public Runnable privilegeGameCallback = null;
    public Runnable privilegeGameRunnable = null;
    public Runnable privilegeCallback = null;

    /**
     * Stays 0 until set. getDefaultPayType fills it lazily from lastPayType.
     */
    public int defaultPayType = 0;
    /**
     * -1 means setPayType has not run yet. setPayType only schedules a new resolution when the
     * value changes.
     */
    public int lastPayType = -1;
    /**
     * Remembers the last remote-config value that was downloaded, so repeated setPayType calls
     * with the same value start no new download.
     */
    public String lastDownloadPath = "";
    /**
     * initialized, configLoaded and extensionsLoaded are each set inside a synchronized(this)
     * block. This makes init, ensureConfigLoaded and loadExtensions run their work once per
     * instance.
     */
    public boolean initialized = false;
    public boolean configLoaded = false;
    public boolean extensionsLoaded = false;
    public CertificationListener certificationListener = null;
    public List<PayResultListener> resultListeners = new ArrayList();

    /**
     * State 2 is sticky. After 1 then 2, a later setPayState(0) leaves payState at 2.
     */
    public void setPayState(int payState2) {
        if (this.payState != 2) {
            this.payState = payState2;
        }
    }

    /**
     * Any positive value makes hasPayState true, which handlePayResult needs before it retries a
     * failed order.
     */
    public int payState = 0;
    public String TAG = StringDecryptor.StringDecoder.decode(new byte[]{}, 202);
    public List<PaySubResultCallback> subResultCallbacks = new ArrayList();

    /**
     * Static accessor used by the anonymous inner classes below.
     */
    public static PayCallback getChannelHelper(PayManager manager) {
        return manager.payCallback;
    }


    // Retries a failed payment through the plugin with pay type 13
    public PayCallback payCallback = new PayCallback() {
        // Does nothing when no plugin has pay type 13 or that plugin is not initialised. Otherwise
        // it pays the same config again through the current SDK activity.
        @Override
        public void onPay(PayConfig config) {
            PayHandler plugin = PayManager.this.findPlugin(13);
            if (plugin != null && plugin.isInited()) {
                Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 148));
                plugin.pay(SdkManager.getSdkContext().getActivity(), config);
            }
        }
    };
    /**
     * Its preferences are loaded in init. processPayOrder asks it first and may reject an order,
     * and handlePayResult reports every result to it.
     */
    public DailyLimiter dailyLimiter = new DailyLimiter();
    /**
     * Created and cleared only inside main-thread runnables, from showProgressDialog and
     * dismissProgressDialog.
     */
    public ProgressDialog progressDialog = null;

    /**
     * The registry keeps the instance per class, so every call returns the same object.
     */
    public static PayManager getInstance() {
        return (PayManager) InstanceRegistry.getInstance(PayManager.class);
    }

    /**
     * A BitmapDrawable icon is returned as it is. Any other drawable type is drawn onto a new
     * bitmap by drawableToBitmap. showExitDialog uses the result for its logo.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable mDrawableIcon = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        Logger.logDebugTrace(this.TAG, StringDecryptor.decryptString(new byte[]{}, 3) + mDrawableIcon.getClass().getName());
        if (mDrawableIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) mDrawableIcon).getBitmap();
        }
        return drawableToBitmap(mDrawableIcon);
    }


    /**
     * Does nothing when either argument is null. If SettingsManager reports the feature enabled
     * for the point's path, only a config value is read and no request is queued. Otherwise the
     * request is queued only when the channel is enabled.
     */
    public void payWithInfo(Options channel, Extras payPoint) {
        if (channel != null && payPoint != null) {
            if (SettingsManager.getShared().isEnabled(StringDecryptor.StringDecoder.decode(new byte[]{}, 1), payPoint.getPath())) {
                SettingsManager.getShared().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 109), payPoint.getPath());
            } else if (channel.isEnabled()) {
                PayConfig payConfig = PayConfigBuilder.fromPayInfo(payPoint);
                getInstance().queuePayRequest(payConfig);
                Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 215));
            }
        }
    }

    /**
     * Has two independent parts. The pay-type update runs only when the number changes. The remote
     * download check runs on every call but skips a value it has already fetched.
     */
    public void setPayType(final int payType) {
        if (this.lastPayType != payType) {
            this.lastPayType = payType;
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    // Runs on the main thread because resolvePayType may start plugin
                    // initialisation. For example, channel 2 becomes type 1 when a type-1 plugin
                    // initialises, otherwise 0.
                    int payTypeId = PayManager.this.resolvePayType(payType);
                    if (payTypeId != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(payTypeId);
                    }
                }
            });
        }
        // The remote value is used as a download URL. An empty value means there is nothing to
        // fetch.
        final String s = RemoteConfig.loadConfig(StringDecryptor.StringDecoder.decode(new byte[]{}, 203));
        if (s.length() > 0 && !this.lastDownloadPath.equals(s)) {
            this.lastDownloadPath = s;
            // The network transfer runs on TaskExecutor rather than the caller's thread, and the
            // file is written into the app's files directory.
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), s);
                }
            });
        }
    }

    /**
     * Returns early only when a dialog exists but is not showing. With no dialog at all, the
     * runnable is still posted and only resets the field to null.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            return;
        }
        Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 144));
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.this.progressDialog != null) {
                    PayManager.this.progressDialog.dismiss();
                }
                // Cleared so that the next showProgressDialog creates a fresh dialog.
                PayManager.this.progressDialog = null;
            }
        });
    }

    /**
     * Listeners are called in the order they were added, and null entries are skipped.
     */
    public final void dispatchPayResult(PayConfig payConfig) {
        if (!this.resultListeners.isEmpty()) {
            for (PayResultListener listener : this.resultListeners) {
                if (listener != null) {
                    listener.onPayResult(payConfig);
                }
            }
        }
    }

    /**
     * Schedules two steps. After 4000 ms, payInternal records stats, which it does only for error
     * code 0. Right away on the main thread, the config is sent to listeners or buffered, then
     * reported to PayUi. Both steps share the same config object, so changes listeners make within
     * those 4 seconds are seen by payInternal.
     */
    public void queuePayRequest(final PayConfig config) {
        Logger.logDebugMessage(this.TAG, StringDecryptor.decryptString(new byte[]{}, 53));
        MainHandler.postDelayed(new Runnable() {
            public void run() {
                PayManager.this.payInternal(config);
            }
        }, 4000L);
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                // Without listeners the request is kept until one is added
                if (PayManager.getResultListeners(PayManager.this) != null && !PayManager.getResultListeners(PayManager.this).isEmpty()) {
                    PayManager.dispatchTo(PayManager.this, config);
                } else {
                    PayManager.getPendingPayments(PayManager.this).add(config);
                }
                // Every request is reported, whether it was dispatched or buffered.
                PayUi.reportPayRequest(PayConfig.toMap(config));
            }
        });
    }

    /**
     * An already-initialised handler returns true at once after reporting its fee info, or an
     * empty string when initialisation has not finished. Otherwise the extensions are scanned, and
     * an uninitialised extension with the same pay type makes this return false without calling
     * init. For example, a pending type-5 extension blocks a type-5 plugin. In all other cases the
     * result of the handler's own init is returned.
     */
    public final boolean initPlugin(PayHandler payHandler) {
        if (payHandler.isInited()) {
            if (payHandler.isInitFinished()) {
                PayUi.reportFeeInfo(payHandler.getPayType(), payHandler.getFeeInfoString());
            } else {
                PayUi.reportFeeInfo(payHandler.getPayType(), "");
            }
            return true;
        }
        boolean needWait = false;
        Iterator<BasePayPlugin> it = this.extensions.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BasePayPlugin plugin = it.next();
            if (plugin.isInited()) {
                // The iterator's remove is used so the list can shrink safely during the scan.
                it.remove();
            } else if (plugin.getPayType() == payHandler.getPayType()) {
                needWait = true;
                break;
            }
        }
        if (needWait) {
            return false;
        }
        return payHandler.init(SdkManager.getSdkContext().getContext());
    }

    public boolean hasPayState() {
        return this.payState > 0;
    }

    /**
     * Logs each configured plugin and extension class name, or a single line for each list that is
     * empty.
     */
    public final void logPluginNames() {
        if (!payPluginClassNames.isEmpty()) {
            for (String className : payPluginClassNames) {
                Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 247) + className);
            }
        } else {
            Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 19));
        }
        if (!extensionClassNames.isEmpty()) {
            for (String className2 : extensionClassNames) {
                Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 188) + className2);
            }
            return;
        }
        Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 113));
    }

    /**
     * Runs on the main thread and saves the pay type first, so even a rejected order updates the
     * stored type. The checks run in this order: daily limiter, then expire time, then plugin
     * lookup, then plugin state. Each rejection sets error code 1 and goes to handlePayResult.
     * Only an order handed to plugin.pay gets its result from the plugin.
     */
    public void processPayOrder(final PayConfig config) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                int expire = config.getExpireTime();
                int payType = config.getPayType();
                PayManager.this.savePayType(payType);
                DailyLimiter dailyLimiter = PayManager.this.dailyLimiter;
                // A true answer from tryShowNotice blocks the order before any plugin is involved.
                if (dailyLimiter != null && dailyLimiter.tryShowNotice(expire)) {
                    Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 233) + expire);
                    config.setErrorCode(1);
                    config.setErrorMessage(StringDecryptor.StringDecoder.decode(new byte[]{}, 129));
                    PayManager.this.handlePayResult(config);
                } else if (expire <= 0) {
                    Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 153) + expire);
                    config.setErrorCode(1);
                    config.setErrorMessage(StringDecryptor.StringDecoder.decode(new byte[]{}, 195));
                    PayManager.this.handlePayResult(config);
                } else {
                    PayHandler plugin = PayManager.this.findPlugin(payType);
                    // A missing plugin and a plugin reporting pay type 0 are both treated as
                    // unusable.
                    if (plugin == null || plugin.getPayType() == 0) {
                        Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 183) + (plugin != null ? "" + plugin.getPayType() : ""));
                        config.setErrorCode(1);
                        config.setErrorMessage(StringDecryptor.StringDecoder.decode(new byte[]{}, 152));
                        PayManager.this.handlePayResult(config);
                    } else {
                        // The config takes its pay details from the chosen plugin before paying.
                        config.applyPayInfo(plugin);
                        if (plugin.isInited()) {
                            Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 241) + config.getOrderId());
                            Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.StringDecoder.decode(new byte[]{}, 35) + plugin.getPayType());
                            plugin.pay(SdkManager.getSdkContext().getActivity(), config);
                            return;
                        }
                        // The plugin's initialisation is started, but this order still fails with
                        // error code 1. A later order can succeed once init completes.
                        Logger.logDebugTrace(PayManager.getTAG(PayManager.this), StringDecryptor.decryptString(new byte[]{}, 249));
                        plugin.init(SdkManager.getSdkContext().getContext());
                        config.setErrorCode(1);
                        config.setErrorMessage(StringDecryptor.StringDecoder.decode(new byte[]{}, 89));
                        PayManager.this.handlePayResult(config);
                    }
                }
            }
        });
    }


    /**
     * The file name starts as the text after the last separator in the URL. If the header field
     * matches the pattern, the name becomes its first group, cut to its last path segment. The
     * body is copied in 1024-byte chunks, and any exception ends the method without telling the
     * caller.
     */
    public void downloadFile(String path, String url) {
        try {
            System.currentTimeMillis();
            URLConnection conn = new URL(url).openConnection();
            // Only the connect phase is limited, to 15 seconds.
            conn.setConnectTimeout(15000);
            conn.connect();
            String fileName = url.substring(url.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 185)) + 1);
            String filedName = conn.getHeaderField(StringDecryptor.decryptString(new byte[]{}, 162));
            if (filedName != null) {
                Matcher matcher = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 51)).matcher(filedName);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                    // Keep only the last path segment of the server-supplied name
                    if (fileName != null) {
                        fileName = new File(fileName).getName();
                    }
                }
            }
            InputStream is = conn.getInputStream();
            int size = conn.getContentLength();
            // With neither a length nor a stream, the exception below is thrown and then caught by
            // the method's own handler.
            if (size > 0 || is != null) {
                File file = new File(path);
                // Missing parent directories are created before the file is opened.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String filePath = path + StringDecryptor.StringDecoder.decode(new byte[]{}, 24) + fileName;
                FileOutputStream fos = new FileOutputStream(filePath);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = is.read(buf);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buf, 0, len);
                }
                fos.close();
                is.close();
                return;
            }
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 176));
        } catch (Exception e) {
        }
    }

    public void setDefaultPayType(int defaultPayType2) {
        this.defaultPayType = defaultPayType2;
    }

    /**
     * Calls onPluginCertified on a new listener for plugins that are already initialised, so
     * registering late misses none of them. Passing null clears the listener.
     */
    public void setCertificationListener(CertificationListener l) {
        this.certificationListener = l;
        if (this.certificationListener != null) {
            for (PayHandler plugin : this.plugins) {
                if (plugin != null && plugin.isInited()) {
                    this.certificationListener.onPluginCertified(plugin);
                }
            }
        }
    }

    /**
     * Only plugins initialised at call time receive the data. Plugins that initialise later are
     * not sent it again.
     */
    public void reportGameInfo(final String roleId, final String roleName, final int level, final String zoneId, final String zoneName, final String balance, final int vipLevel, final int couponBind, final String couponBindName) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.reportUserGameInfo(roleId, roleName, level, zoneId, zoneName, balance, vipLevel, couponBind, couponBindName);
            }
        }
    }

    /**
     * A null listener is ignored. pendingPayments is filled only while no listener exists, so the
     * first listener added receives every buffered config before the list is cleared.
     */
    public void addPayResultListener(PayResultListener payResultListener) {
        if (payResultListener != null) {
            this.resultListeners.add(payResultListener);
            if (this.pendingPayments != null && this.pendingPayments.size() > 0) {
                for (PayConfig dispatchPayResult : this.pendingPayments) {
                    dispatchPayResult(dispatchPayResult);
                }
                this.pendingPayments.clear();
            }
        }
    }

    /**
     * Drops the first three characters of values longer than three. For example, "abc123" becomes
     * "123", while "abc" and empty values are returned unchanged.
     */
    public String stripPrefix(String value) {
        String s = SystemUtils.getMetaDataString(SdkManager.getSdkContext().getContext(), value);
        return !TextUtils.isEmpty(s) && s.length() > 3 ? s.substring(3) : s;
    }

    // Maps a requested channel number to an available pay type, 0 when none is usable
    public int resolvePayType(int num) {
        if (num == 0 || 1 == num) {
            return getFallbackPayType();
        }
        // Each checked branch returns its target only when payByType finds and initialises that
        // plugin. For example, 4 maps to 5 and 8 maps to 2, each otherwise giving 0. Numbers with
        // no branch, such as 7 or 9, give 0.
        if (2 == num) {
            if (payByType(1)) {
                return 1;
            }
            return 0;
        } else if (3 == num) {
            if (payByType(3)) {
                return 3;
            }
            return 0;
        } else if (4 == num) {
            if (payByType(5)) {
                return 5;
            }
            return 0;
        } else if (5 == num) {
            if (payByType(6)) {
                return 6;
            }
            return 0;
        } else if (6 == num) {
            if (payByType(7)) {
                return 7;
            }
            return 0;
        } else if (8 == num) {
            if (payByType(2)) {
                return 2;
            }
            return 0;
        } else if (10 == num) {
            if (payByType(10)) {
                return 10;
            }
            return 0;
        } else if (11 == num) {
            if (payByType(11)) {
                return 11;
            }
            return 0;
        } else if (12 == num) {
            if (payByType(this.marketType)) {
                return this.marketType;
            }
            return getFallbackPayType();
        } else if (13 == num) {
            if (payByType(13)) {
                return 13;
            }
            return getFallbackPayType();
        } else if (14 == num) {
            // Channel 14 maps to 10 without checking whether a type-10 plugin exists.
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * Clearing first makes each call reflect only the current assets. Each XML document adds at
     * most one plugin name, one extension name and one tag entry. A parse or IO failure stops the
     * loop at that document but keeps what earlier documents added, and the names are still
     * logged.
     */
    public final void loadPayConfig(Context ctx) {
        extensionClassNames.clear();
        payPluginClassNames.clear();
        this.payTypeMap.clear();
        try {
            // MetaConfig supplies the asset name that AssetLoader reads. Empty or missing contents
            // return early, before logPluginNames runs.
            List<String> contents = AssetLoader.loadContents(ctx, MetaConfig.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 25)));
            if (contents == null || contents.size() == 0) {
                Logger.logDebugTrace(this.TAG, StringDecryptor.decryptString(new byte[]{}, 2));
                return;
            }
            Logger.logDebugTrace(this.TAG, StringDecryptor.decryptString(new byte[]{}, 71) + contents.size());
            for (String xml : contents) {
                // Each string is turned into bytes with the platform default charset before
                // parsing.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    // Only the first element with each tag name is read.
                    Element pluginElement = (Element) rootElement.getElementsByTagName(StringDecryptor.StringDecoder.decode(new byte[]{}, 147)).item(0);
                    if (pluginElement != null && !payPluginClassNames.contains(pluginElement.getTextContent())) {
                        payPluginClassNames.add(pluginElement.getTextContent());
                    }
                    Element extensionElement = (Element) rootElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 198)).item(0);
                    if (extensionElement != null && !extensionClassNames.contains(extensionElement.getTextContent())) {
                        extensionClassNames.add(extensionElement.getTextContent());
                    }
                    Element typeElement = (Element) rootElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 3)).item(0);
                    String tag = typeElement != null ? typeElement.getTextContent() : "";
                    Element typeElement2 = (Element) rootElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 203)).item(0);
                    // The pay type defaults to 1 when the element is missing or empty. An element
                    // whose text is "11" gives 11.
                    int payType = (typeElement2 == null || typeElement2.getTextContent() == null || typeElement2.getTextContent().length() <= 0) ? 1 : Integer.parseInt(typeElement2.getTextContent());
                    // An empty tag adds no entry. A repeated tag keeps the type from the later
                    // document.
                    if (tag.length() > 0) {
                        this.payTypeMap.put(tag, Integer.valueOf(payType));
                    }
                }
            }
        } catch (IOException e) {
            IOException e2 = e;
            Logger.logDebug(this.TAG, StringDecryptor.decryptString(new byte[]{}, 29) + e2.getMessage());
        } catch (ParserConfigurationException e3) {
            ParserConfigurationException e4 = e3;
            Logger.logDebug(this.TAG, StringDecryptor.decryptString(new byte[]{}, 176) + e4.getMessage());
        } catch (SAXException e5) {
            SAXException e6 = e5;
            Logger.logDebug(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 102) + e6.getMessage());
        }
        logPluginNames();
    }

    /**
     * Each lifecycle forwarder below skips plugins that are not initialised yet.
     */
    public void activityOnActivityResult(Activity act, int reqCode, int resCode, Intent data) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onActivityResult(act, reqCode, resCode, data);
            }
        }
    }

    /**
     * The intent is forwarded only when init has already run and the activity implements IStart.
     * The following init call does nothing after the first time.
     */
    public void activityOnCreate(Activity act) {
        if (this.initialized && act.getIntent() != null && (act instanceof IStart)) {
            activityOnNewIntent(act.getIntent());
        }
        init(act);
    }

    public void activityOnDestroy(Activity act) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onDestroy(act);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onNewIntent(intent);
            }
        }
    }

    /**
     * Plugins are paused before SettingsManager, and on resume they are also notified before it.
     */
    public void activityOnPause(Activity act) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onPause(act);
            }
        }
        SettingsManager.getShared().onPause();
    }

    public void activityOnResume(Activity act) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onResume(act);
            }
        }
        SettingsManager.getShared().onResume();
    }

    public void activityOnStart(Activity act) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.isInited()) {
                plugin.onStart(act);
            }
        }
    }

    public void addPaySubResultCallback(PaySubResultCallback callback) {
        if (callback != null) {
            this.subResultCallbacks.add(callback);
        }
    }

    /**
     * The order matters because loadExtensions reads extensionClassNames, which ensureConfigLoaded
     * fills. Both run their work only once.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        ensureConfigLoaded(app);
        loadExtensions();
        for (BasePayPlugin ext : this.extensions) {
            ext.attachBaseContext(app, base);
        }
    }

    /**
     * Extensions exist only if applicationAttachBaseContext ran first. Otherwise the list is empty
     * and nothing happens.
     */
    public void applicationOnCreate(Application app) {
        for (BasePayPlugin ext : this.extensions) {
            ext.onCreate(app);
        }
    }

    public Application getApplication() {
        return SdkManager.getSdkContext().getApplication();
    }

    /**
     * Resolves the default from lastPayType when no default has been set yet. A non-zero market
     * type replaces defaults below 10. With marketType 11, a default of 3 returns 11, while a
     * default of 13 returns 13.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.lastPayType > 0) {
            setDefaultPayType(resolvePayType(this.lastPayType));
        }
        if (getMarketType() != 0 && this.defaultPayType < 10) {
            return getMarketType();
        }
        return this.defaultPayType;
    }


    public int getMarketType() {
        return this.marketType;
    }




    /**
     * Runs once per instance. Classes that fail to load or construct, or that do not extend
     * PayHandler, are skipped. Plugins are initialised right away except those with pay attribute
     * 1. The session helper is shown only when a plugin with one of the listed pay types exists.
     */
    public void init(Context ctx) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                // The limiter restores its saved state under a fixed preferences name before any
                // order can be checked.
                this.dailyLimiter.loadPrefs(StringDecryptor.decryptString(new byte[]{120, 54, 55, 74, 113, 77, 87, 103, 47, 52, 47, 117, 108, 56, 105, 54, 51, 55, 122, 84, 111, 99, 85, 61, 10}, 177));
                boolean needMarketInit = false;
                for (String pluginClassName : payPluginClassNames) {
                    ClassLoader cl = getClass().getClassLoader();
                    try {
                        Class<?> superCls = PayHandler.class;
                        Class<?> pluginCls = cl.loadClass(pluginClassName);
                        if (superCls.isAssignableFrom(pluginCls)) {
                            this.plugins.add((PayHandler) pluginCls.newInstance());
                        }
                    } catch (Exception e) {
                    }
                }
                // Plugins with pay attribute 1 are not initialised here
                for (PayHandler p : this.plugins) {
                    if (p.getPayAttribute() != 1) {
                        initPlugin(p);
                    } else if (!needMarketInit) {
                        needMarketInit = true;
                    }
                }
                SettingsManager.getShared().init(ctx);
                // PrefsStore is set up with the SDK context, which may differ from the ctx passed
                // here.
                PrefsStore.init(getActivityContext());
                boolean hasWaitPay = false;
                if (ServiceLocator.sessionHelperAlt != null) {
                    hasWaitPay = containsPrivilegedPayType(this.plugins);
                }
                if (ServiceLocator.sessionHelperAlt != null) {
                    ServiceLocator.sessionHelperAlt.setVisible(hasWaitPay);
                }
            }
        }
    }

    /**
     * True when no certification callback is registered.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    /**
     * True when the channel flags contain the checked value, or when either exit hook is set.
     */
    public boolean isExitGame() {
        if (Utils.getChannelFlags().contains(StringDecryptor.decryptString(new byte[]{}, 61))) {
            return true;
        }
        if (this.openExitGameCallback != null || this.exitGameCallback != null || this.openExitGameCallback != null) {
            return true;
        }
        return false;
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    /**
     * The first entry whose type is not 10, 11 or 13 wins. Because HashMap order is not the file
     * order, several such entries give no fixed choice. Otherwise 10 plus 11 gives 13, 11 alone
     * gives 11, 10 alone gives 10, and a map with only 13s gives 0.
     */
    public final void updateMarketType() {
        if (this.payTypeMap.isEmpty()) {
            this.marketType = 0;
            return;
        }
        for (String tag : this.payTypeMap.keySet()) {
            Integer payType = this.payTypeMap.get(tag);
            if (payType.intValue() != 13 && payType.intValue() != 11 && payType.intValue() != 10) {
                this.marketType = payType.intValue();
                return;
            }
        }
        if (this.payTypeMap.containsValue(Integer.valueOf(10)) && this.payTypeMap.containsValue(Integer.valueOf(11))) {
            this.marketType = 13;
        } else {
            if (this.payTypeMap.containsValue(Integer.valueOf(11))) {
                this.marketType = 11;
            } else if (this.payTypeMap.containsValue(Integer.valueOf(10))) {
                this.marketType = 10;
            } else {
                this.marketType = 0;
            }
        }
    }

    /**
     * When the stored value is 0, the cache stays 0 and every call reads MmkvStore again.
     */
    public int getSavedPayType() {
        if (this.cachedPayType == 0) {
            this.cachedPayType = MmkvStore.getInt(StringDecryptor.StringDecoder.decode(new byte[]{}, 204), 0);
        }
        return this.cachedPayType;
    }

    /**
     * Builds the exit dialog with no title bar, which cannot be dismissed by back or outside taps.
     * Flags 4098 combine hide-navigation (2) with immersive (4096). Width is 300 dp, but if that
     * is wider than the screen it becomes 90% of the screen width: 900 px on a 720 px screen
     * becomes 648 px.
     */
    public void showExitDialog() {
        LinearLayout exitLayout = (LinearLayout) LayoutInflater.from(SdkManager.getSdkContext().getContext()).inflate(R.layout.ogt, null);
        ImageView logo = (ImageView) exitLayout.findViewById(R.id.nj3);
        TextView title = (TextView) exitLayout.findViewById(R.id.tv_tittle);
        TextView desc = (TextView) exitLayout.findViewById(R.id.tv_desc);
        TextView leftBtn = (TextView) exitLayout.findViewById(R.id.tv_left_btn);
        TextView rightBtn = (TextView) exitLayout.findViewById(R.id.tv_right_btn);
        Dialog dialog = new Dialog(SdkManager.getSdkContext().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(lp);
        int dialogWidth = ViewUtils.dpToPx(SdkManager.getSdkContext().getContext(), 300.0f);
        if (!(dialog.getWindow() == null)) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            if (dialogWidth > screenWidth) {
                dialogWidth = (screenWidth * 9) / 10;
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, -2);
        // Gravity 17 centres the content.
        params.gravity = 17;
        dialog.setContentView(exitLayout, params);
        Logger.logDebugTrace(this.TAG, StringDecryptor.decryptString(new byte[]{}, 25));
        String iconSetting = SplashConfig.getInstance().getConfigValue(StringDecryptor.StringDecoder.decode(new byte[]{}, 151));
        // A matching icon setting hides the logo while keeping its space (visibility 4). Otherwise
        // the app icon is shown.
        if (iconSetting.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 140))) {
            logo.setVisibility(4);
        } else {
            logo.setImageBitmap(getAppIconBitmap());
        }
        String configLanguage = Utils.getConfigLanguage();
        String language = Locale.getDefault().getLanguage();
        boolean isSpecialLanguage = configLanguage.equals(StringDecryptor.StringDecoder.decode(new byte[]{}, 112)) || configLanguage.equals(StringDecryptor.StringDecoder.decode(new byte[]{}, 135)) || configLanguage.equals(StringDecryptor.StringDecoder.decode(new byte[]{}, 167));
        Logger.logDebugTrace(this.TAG, StringDecryptor.decryptString(new byte[]{}, 116) + configLanguage + StringDecryptor.StringDecoder.decode(new byte[]{}, 165) + language + StringDecryptor.decryptString(new byte[]{}, 112) + isSpecialLanguage);
        // A device language other than Chinese gets one of two text sets, chosen by traditional
        // Chinese or a special config language. Chinese devices pick their texts from the config
        // language.
        if (!language.equals(Locale.CHINESE.getLanguage())) {
            if (language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) || isSpecialLanguage) {
                title.setText(StringDecryptor.decryptString(new byte[]{}, 60));
                desc.setText(StringDecryptor.StringDecoder.decode(new byte[]{}, 222));
                leftBtn.setText(StringDecryptor.decryptString(new byte[]{}, 52));
                rightBtn.setText(StringDecryptor.StringDecoder.decode(new byte[]{}, 49));
            } else {
                title.setText(StringDecryptor.decryptString(new byte[]{}, 252));
                desc.setText(StringDecryptor.decryptString(new byte[]{}, 9));
                leftBtn.setText(StringDecryptor.decryptString(new byte[]{}, 49));
                rightBtn.setText(StringDecryptor.decryptString(new byte[]{}, 127));
            }
        } else if (StringDecryptor.StringDecoder.decode(new byte[]{}, 132).equals(configLanguage)) {
            title.setText(StringDecryptor.decryptString(new byte[]{}, 129));
            desc.setText(StringDecryptor.decryptString(new byte[]{}, 178));
            leftBtn.setText(StringDecryptor.StringDecoder.decode(new byte[]{}, 166));
            rightBtn.setText(StringDecryptor.decryptString(new byte[]{}, 73));
        } else {
            title.setText(StringDecryptor.decryptString(new byte[]{}, 60));
            desc.setText(StringDecryptor.StringDecoder.decode(new byte[]{}, 222));
            leftBtn.setText(StringDecryptor.decryptString(new byte[]{}, 52));
            rightBtn.setText(StringDecryptor.StringDecoder.decode(new byte[]{}, 49));
        }
        // The left button runs privilegeGameCallback if set, otherwise onCertifiedCallback. With
        // neither set it does nothing and the dialog stays open.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PayManager.getPrivilegeGameCallback(PayManager.this) != null) {
                    PayManager.getPrivilegeGameCallback(PayManager.this).run();
                } else if (PayManager.getOnCertifiedCallback(PayManager.this) == null) {
                } else {
                    PayManager.getOnCertifiedCallback(PayManager.this).run();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The logout entry is made visible and wired to SDK logout only when the channel flags
        // contain the checked value.
        if (Utils.getChannelFlags().contains(StringDecryptor.StringDecoder.decode(new byte[]{}, 192))) {
            TextView tvLogout = (TextView) exitLayout.findViewById(R.id.tv_logout);
            tvLogout.setVisibility(0);
            tvLogout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SdkManager.getSdkContext().logout();
                }
            });
        }
        dialog.show();
    }

    public void setOnCertifiedCallback(Runnable onCertifiedCallback2) {
        this.onCertifiedCallback = onCertifiedCallback2;
    }

    /**
     * True as soon as any plugin reports pay type 104, 106, 107 or 113. It is false for a null or
     * empty list.
     */
    public final boolean containsPrivilegedPayType(List<PayHandler> plugins2) {
        if (plugins2 == null || plugins2.size() == 0) {
            return false;
        }
        for (int index = 0; index < plugins2.size(); index++) {
            int type = plugins2.get(index).getPayType();
            if (type == 104 || type == 106 || type == 107 || type == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the store when the value read is 0 or differs, and always updates the cache. Types 10
     * and 11 also notify SettingsManager.
     */
    public void savePayType(int payType) {
        int oldType = MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 123), 0);
        if (oldType == 0 || oldType != payType) {
            MmkvStore.putInt(StringDecryptor.StringDecoder.decode(new byte[]{}, 93), payType);
        }
        this.cachedPayType = payType;
        if (11 == payType || 10 == payType) {
            SettingsManager.getShared().onMarketPayTypeSaved();
        }
    }

    /**
     * Stores the runnable that runPrivilegeGameCallback runs, then calls privilegeCallback so
     * whoever waits learns it is now available.
     */
    public void setvivoPrivilegeGame(Runnable privilegeGame) {
        this.privilegeGameRunnable = privilegeGame;
        if (this.privilegeCallback != null) {
            this.privilegeCallback.run();
        }
    }

    public void setPrivilegeCallback(Runnable privilegeCallback2) {
        this.privilegeCallback = privilegeCallback2;
    }

    /**
     * Skipped while a dialog is already showing. The dialog is created on the main thread only
     * when an SDK activity exists, and its texts are chosen by the config language.
     */
    public void showProgressDialog() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 146));
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    if (SdkManager.getSdkContext().getActivity() != null) {
                        if (!Utils.getConfigLanguage().equals(StringDecryptor.StringDecoder.decode(new byte[]{}, 36))) {
                            PayManager.this.progressDialog = ProgressDialog.show(SdkManager.getSdkContext().getActivity(), StringDecryptor.StringDecoder.decode(new byte[]{}, 111), StringDecryptor.StringDecoder.decode(new byte[]{}, 191));
                        } else {
                            PayManager.this.progressDialog = ProgressDialog.show(SdkManager.getSdkContext().getActivity(), StringDecryptor.StringDecoder.decode(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 1));
                        }
                    }
                }
            });
        }
    }

    public Context getActivityContext() {
        return SdkManager.getSdkContext().getContext();
    }

    /**
     * The bitmap uses the drawable's intrinsic width and height, and the drawable is stretched to
     * fill it.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Runs once per instance. Like init, it skips classes that fail to load or that do not extend
     * BasePayPlugin.
     */
    public void loadExtensions() {
        synchronized (this) {
            if (!this.extensionsLoaded) {
                this.extensionsLoaded = true;
                for (String extensionClassName : extensionClassNames) {
                    ClassLoader cl = getClass().getClassLoader();
                    try {
                        Class<?> superCls = BasePayPlugin.class;
                        Class<?> pluginCls = cl.loadClass(extensionClassName);
                        if (superCls.isAssignableFrom(pluginCls)) {
                            this.extensions.add((BasePayPlugin) pluginCls.newInstance());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the first plugin with the pay type, or null when there is none.
     */
    public PayHandler findPlugin(int payType) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.getPayType() == payType) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Stats are recorded first, and only for error code 0. Vendor 1 informs the certification
     * listener and may retry through payCallback when payState is positive, the order failed and
     * its pay attribute is 1. Vendor 2 only informs the listener, and other vendor ids skip both.
     * The DailyLimiter sees every result.
     */
    public void handlePayResult(PayConfig payConfig) {
        Logger.logDebugMessage(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 44));
        payInternal(payConfig);
        if (payConfig.getVendorId() == 1) {
            Runnable run = new Runnable() {
                public void run() {
                    if (PayManager.getCertificationListener(PayManager.this) != null) {
                        PayManager.getCertificationListener(PayManager.this).onCertification(payConfig);
                    }
                    if (PayManager.this.hasPayState() && payConfig.getErrorCode() != 0 && payConfig.getPayAttribute() == 1) {
                        PayManager.getChannelHelper(PayManager.this).onPay(payConfig);
                    }
                }
            };
            MainThreadRunner.runOnMainThread(run);
        } else if (payConfig.getVendorId() == 2) {
            Runnable run2 = new Runnable() {
                public void run() {
                    if (PayManager.getCertificationListener(PayManager.this) != null) {
                        PayManager.getCertificationListener(PayManager.this).onCertification(payConfig);
                    }
                }
            };
            MainThreadRunner.runOnMainThread(run2);
        }
        if (this.dailyLimiter != null) {
            this.dailyLimiter.onResult(payConfig);
        }
    }

    /**
     * These static accessors let the anonymous inner classes read instance fields.
     */
    public static String getTAG(PayManager manager) {
        return manager.TAG;
    }

    public static Runnable getPrivilegeGameCallback(PayManager manager) {
        return manager.privilegeGameCallback;
    }

    public static Runnable getOpenExitGameCallback(PayManager manager) {
        return manager.openExitGameCallback;
    }

    public static Runnable getExitGameCallback(PayManager manager) {
        return manager.exitGameCallback;
    }

    public static Runnable getOnCertifiedCallback(PayManager manager) {
        return manager.onCertifiedCallback;
    }

    public static CertificationListener getCertificationListener(PayManager manager) {
        return manager.certificationListener;
    }

    public static void dispatchTo(PayManager manager, PayConfig payConfig) {
        manager.dispatchPayResult(payConfig);
    }

    public static List getPendingPayments(PayManager manager) {
        return manager.pendingPayments;
    }

    public static List getResultListeners(PayManager manager) {
        return manager.resultListeners;
    }

    public static Runnable getMoreGameCallback(PayManager manager) {
        return manager.moreGameCallback;
    }

    public static Runnable getCertificateRunnable(PayManager manager) {
        return manager.certificationCallback;
    }


    public void notifyPluginCertified(PayHandler plugin) {
        if (this.certificationListener != null) {
            this.certificationListener.onPluginCertified(plugin);
        }
    }

    /**
     * Returns initPlugin's answer for the first plugin with the type, which is true when it is
     * already initialised and may start its init otherwise. Returns false when no plugin has the
     * type.
     */
    public boolean payByType(int payType) {
        for (PayHandler plugin : this.plugins) {
            if (plugin.getPayType() == payType) {
                return initPlugin(plugin);
            }
        }
        return false;
    }

    /**
     * Loads the XML config and then derives marketType from it, so marketType reflects only the
     * assets read here.
     */
    public void ensureConfigLoaded(Context ctx) {
        synchronized (this) {
            if (!this.configLoaded) {
                this.configLoaded = true;
                loadPayConfig(ctx);
                updateMarketType();
                Logger.logDebugTrace(this.TAG, StringDecryptor.StringDecoder.decode(new byte[]{}, 105) + this.marketType);
            }
        }
    }

    public void runCertifiedCallback() {
        if (this.onCertifiedCallback != null) {
            this.onCertifiedCallback.run();
        }
    }

    /**
     * Returns marketType when payByType can use it, else 0.
     */
    public final int getFallbackPayType() {
        if (payByType(this.marketType)) {
            return this.marketType;
        }
        return 0;
    }

    public void runPrivilegeGameCallback() {
        if (this.privilegeGameRunnable != null) {
            this.privilegeGameRunnable.run();
        }
    }

    /**
     * Only successful results reach StatsManager, with the amount set to expire time divided by
     * 100, so 1990 is reported as 19.9. Any Throwable from stats is printed and not passed on.
     */
    public void payInternal(PayConfig payConfig) {
        Logger.logDebugMessage(this.TAG, StringDecryptor.decryptString(new byte[]{}, 119) + payConfig.getErrorCode());
        if (payConfig.getErrorCode() == 0) {
            try {
                StatsManager.getInstance().pay(((float) payConfig.getExpireTime()) / 100.0f, payConfig.getOrderId(), 1, payConfig.getExpireTime(), payConfig.getPayType());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Opens the market page for this app's own package.
     */
    public boolean openAppraise() {
        return openMarket(Utils.getAppPackageName());
    }

    /**
     * The certification runnable, if one is set, runs on the main thread.
     */
    public void openCertification(CertificationCCallback callback) {
        setCCertificationListener(callback);
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getCertificateRunnable(PayManager.this) != null) {
                    PayManager.getCertificateRunnable(PayManager.this).run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationCCallback callback) {
    }

    /**
     * Tries openExitGameCallback first, then exitGameCallback, and shows the built-in dialog only
     * when neither is set.
     */
    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getOpenExitGameCallback(PayManager.this) != null) {
                    PayManager.getOpenExitGameCallback(PayManager.this).run();
                } else if (PayManager.getExitGameCallback(PayManager.this) != null) {
                    PayManager.getExitGameCallback(PayManager.this).run();
                } else {
                    PayManager.this.showExitDialog();
                }
            }
        });
    }

    public boolean openMarket(String packageName) {
        return Utils.openMarket(SdkManager.getSdkContext().getActivity(), packageName);
    }

    /**
     * Does nothing when no more-games callback is set.
     */
    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getMoreGameCallback(PayManager.this) != null) {
                    PayManager.getMoreGameCallback(PayManager.this).run();
                }
            }
        });
    }

    public void setExitGameCallback(Runnable runnable) {
        this.exitGameCallback = runnable;
    }

    /**
     * This hook takes priority over exitGameCallback in openExitGame.
     */
    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }
}
