/*
 * Saves and restores WebView cookies per account. syncCookie stores the named cookie data
 * encrypted under the account key of a ReportEntry and records that key as the last account.
 * restoreCookies decrypts the stored data for the current or last account, splits it into
 * name/value pairs and writes them to the WebView CookieManager. One instance is shared, while the
 * application context it uses is held statically and replaced on every getInstance call, so
 * getInstance must run before any other method.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSyncManager {

    /**
     * Holds the application context rather than the caller's, so an Activity passed in is not kept
     * alive.
     */
    private static Context context;

    public static CookieSyncManager getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return InstanceHolder.getInstance();
    }
    
    private CookieSyncManager() {
    }
    
    public static final class InstanceHolder {
        private static final CookieSyncManager INSTANCE = new CookieSyncManager();

        public static CookieSyncManager getInstance() {
            return INSTANCE;
        }
    }
    
    /**
     * Splits the text into pieces on one separator, then splits each piece into key and value on
     * another; both separators are treated as regular expressions by split. Only pieces giving
     * exactly two parts are kept, so a piece with no second separator or with two of them is
     * dropped. Keys are trimmed but values are not, and a repeated key keeps its last value. Null
     * or empty input gives an empty map.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        String[] kvs = params.split(StringDecryptor.decrypt(new byte[]{}, 143));
        for (String kvStr : kvs) {
            if (TextUtils.isEmpty(kvStr)) {
                continue;
            }
            String[] kv = kvStr.split(StringDecoder.decode(new byte[]{}, 54));
            if(kv.length == 2) {
                map.put(kv[0].trim(), kv[1]);
            }
        }

        return map;
    }

    /**
     * Returns the encrypt result, or false when the entry is null, its key or cookieName is empty,
     * or either call throws. The last account is updated whenever encrypt returns, even if it
     * returns false.
     */
    public boolean syncCookie(ReportEntry pluginInfo, String cookieName) {
        String openId = null;
        boolean result = false;
        if (pluginInfo != null) {
            openId = pluginInfo.getKey();
        }

        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(cookieName)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(context, openId, cookieName);
                CookieEncryptUtil.updateLastAccount(context, openId);
                result = encrypted;
            } catch (Exception e) {
                String msg = StringDecoder.decode(new byte[]{}, 224) + e.toString();
                LOG.i(StringDecoder.decode(new byte[]{}, 133), msg);
            }
        }
        return result;
    }

    /**
     * A null callback returns at once. On every other path onFinish runs exactly once, including
     * the early return on empty cookie text, which still passes through the finally block.
     */
    public void restoreCookies(CookieCallback cb) {
        if (null == cb) {
            return;
        }
        String openId = null;
        ReportEntry info = CookieHelper.parseTradeInfo(StringDecoder.decode(new byte[]{}, 45));
        
        // The fallback to the last account, and its report, happen only when trade info parsed but
        // had an empty key; if parsing yields null, openId stays null and the method ends just
        // below.
        if (info != null) {
            openId = info.getKey();
            if (TextUtils.isEmpty(openId)) {
                openId = CookieEncryptUtil.getLastAccount(context);
                String msg = StringDecoder.decode(new byte[]{}, 36) + openId;
                LOG.i(StringDecryptor.decrypt(new byte[]{}, 170), msg);
                AccountManager.getInstance().reportMessage(openId);
            }
        }
        if (TextUtils.isEmpty(openId)) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 211));
            cb.onFinish();
            return;
        }
        try {
            String cookieStr = CookieEncryptUtil.decrypt(context, openId);
            if (TextUtils.isEmpty(cookieStr)) {
                return;
            }

            // Each pair is set as a separate cookie on the same URL, built as key, separator,
            // value.
            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> map = parseParams(cookieStr);
            for (Map.Entry<String, String> item : map.entrySet()) {
                CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 175),
                        item.getKey() + StringDecryptor.decrypt(new byte[]{}, 30) + item.getValue());
            }
            // flush persists the cookies on API 21 and later; on older versions the cookies are
            // set here without a flush.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            String msg = StringDecryptor.decrypt(new byte[]{}, 75) + e.toString();
            LOG.e(StringDecoder.decode(new byte[]{}, 53), msg);
        } finally {
            cb.onFinish();
        }
    }
    
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(context);
    }
}
