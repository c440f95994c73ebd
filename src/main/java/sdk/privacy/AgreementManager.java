package sdk.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmevio.AgreementDialogActivity;

/**
 * The user's consent to the privacy agreement: shows the agreement screen, stores the answer and
 * tells {@link #listener} (onConfirm: agreed, onClose: refused).
 */
public class AgreementManager {

    private static final String PREFS = "sdk.privacy.agreement";
    private static final String KEY_AGREED = "agreed";

    private static AgreementManager instance;

    private Context context;

    public Listener listener;

    public interface Listener {
        void onConfirm();

        void onClose();
    }

    private AgreementManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AgreementManager getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementManager(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Whether the user has agreed. */
    public boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    /** Shows the agreement screen; the answer goes to {@link #listener}. */
    public void show(Context from) {
        Intent intent = new Intent(from, AgreementDialogActivity.class);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** The user agreed: stores the consent. */
    public void reset() {
        prefs().edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** The user refused: removes any stored consent. */
    public void clear() {
        prefs().edit().remove(KEY_AGREED).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
