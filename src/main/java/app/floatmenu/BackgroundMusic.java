package app.floatmenu;

import app.asset.crypto.Logger;
import app.settings.SettingsManager;
import app.stat.SdkManager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's background music, played in a loop while the game activity is in front. Its address (a
 * file, content or http URI) is the setting {@link #KEY_URI}; without it the feature is off (no music
 * button in the float menu). The player's on/off switch is kept across runs.
 */
public class BackgroundMusic {

    private static final String TAG = "BackgroundMusic";

    /** Setting (manifest meta-data): the address of the background music. */
    public static final String KEY_URI = "music.uri";
    private static final String KEY_SWITCH = "music.on";

    private static MediaPlayer player;

    public interface MusicCallback {
        void onMusic(boolean openMusic);
    }

    /** Whether the app has background music. */
    public static boolean openBgMusic() {
        return !TextUtils.isEmpty(SettingsManager.getShared().getValue(KEY_URI));
    }

    private static boolean isOn(Context context) {
        return (Boolean) SharedPrefs.get(context, KEY_SWITCH, true);
    }

    /** Prepares the player and starts it when the switch is on. */
    public static void initMusic() {
        if (!openBgMusic() || player != null) {
            return;
        }
        Context context = SdkManager.getInstance().getContext();
        String uri = SettingsManager.getShared().getValue(KEY_URI);
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse(uri));
            mp.setLooping(true);
            mp.prepare();
            player = mp;
            if (isOn(context)) {
                player.start();
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "no music at " + uri, e);
            if (mp != null) {
                mp.release();
                player = null;
            }
        }
    }

    /** The game activity went to the background. */
    public static void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** The game activity came back to the front. */
    public static void onResume() {
        if (player != null && !player.isPlaying() && isOn(SdkManager.getInstance().getContext())) {
            player.start();
        }
    }

    /** Flips the music switch, plays or pauses, and tells the callback the new state. */
    public static void openMusicSw(MusicCallback callback) {
        Context context = SdkManager.getInstance().getContext();
        boolean on = !isOn(context);
        SharedPrefs.put(context, KEY_SWITCH, on);
        if (on) {
            onResume();
        } else {
            onPause();
        }
        if (callback != null) {
            callback.onMusic(on);
        }
    }
}
