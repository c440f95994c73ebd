package app.net.sign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.asset.crypto.Logger;
import app.settings.SettingsManager;

/**
 * The app's agreement settings: the consent mode of the agreement screen, the age rating and its
 * notice, the label of the update dialog, and the agreement links per company. Read once from the
 * app's settings (manifest meta-data); names that are not set keep the defaults below.
 */
public class RemoteConfig {

    private static final String TAG = "SignConfig";

    /** Setting names (manifest meta-data). Link settings hold one URL per company, comma separated. */
    public static final String KEY_STATUS = "agreement.status";
    public static final String KEY_AGE_LEVEL = "agreement.age_level";
    public static final String KEY_AGE_NOTICE = "agreement.age_notice";
    public static final String KEY_LABEL = "agreement.label";
    public static final String KEY_USER_AGREEMENT = "agreement.user_agreement_urls";
    public static final String KEY_PRIVACY_POLICY = "agreement.privacy_policy_urls";
    public static final String KEY_CHILD_PRIVACY = "agreement.child_privacy_urls";

    private static RemoteConfig instance;

    private int status = -1;
    private int retryLimit = 0;
    private String message = "";
    private String label = "";
    private String[] shareUrls = new String[0];
    private String[] linkUrls = new String[0];
    private String[] fallbackUrls = new String[0];

    public static synchronized RemoteConfig loadInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
            instance.load(SettingsManager.getShared());
        }
        return instance;
    }

    private void load(SettingsManager settings) {
        status = toInt(settings.getValue(KEY_STATUS), status);
        retryLimit = toInt(settings.getValue(KEY_AGE_LEVEL), retryLimit);
        message = settings.getValue(KEY_AGE_NOTICE);
        label = settings.getValue(KEY_LABEL);
        shareUrls = toList(settings.getValue(KEY_USER_AGREEMENT));
        linkUrls = toList(settings.getValue(KEY_PRIVACY_POLICY));
        fallbackUrls = toList(settings.getValue(KEY_CHILD_PRIVACY));
    }

    /** Consent mode of the agreement screen; -1 when not set. */
    public int getStatus() {
        return status;
    }

    /** Age-rating notice text; "" when not set. */
    public String getMessage() {
        return message;
    }

    /** Age-rating level (1-3); 0 when not set. */
    public int getRetryLimit() {
        return retryLimit;
    }

    public String getLabel() {
        return label;
    }

    /** Opens the user agreement of company {@code index}. */
    public void share(Activity activity, int index) {
        open(activity, shareUrls, index);
    }

    /** Opens the privacy policy of company {@code index}. */
    public void openLink(Activity activity, int index) {
        open(activity, linkUrls, index);
    }

    /** Opens the children's privacy policy of company {@code index}. */
    public void openFallback(Activity activity, int index) {
        open(activity, fallbackUrls, index);
    }

    /** The user agreement's address of company {@code index}; "" when not set. */
    public String getUserAgreementUrl(int index) {
        return urlAt(shareUrls, index);
    }

    private static String urlAt(String[] urls, int index) {
        return index >= 0 && index < urls.length ? urls[index] : "";
    }

    private void open(Activity activity, String[] urls, int index) {
        String url = urlAt(urls, index);
        if (activity == null || TextUtils.isEmpty(url)) {
            Logger.logDebug(TAG, "no link for company " + index);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Logger.logDebug(TAG, "no app opens " + url);
            return;
        }
        activity.startActivity(intent);
    }

    private static int toInt(String value, int defValue) {
        try {
            return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static String[] toList(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        String[] urls = value.split(",");
        for (int i = 0; i < urls.length; i++) {
            urls[i] = urls[i].trim();
        }
        return urls;
    }

    /** Whether the agreement settings give a consent mode. */
    public boolean hasConfig() {
        return status != -1;
    }

    /** The consent mode of the agreement settings ({@link #getStatus()}); -1 when not set. */
    public int getVersion() {
        return status;
    }
}
