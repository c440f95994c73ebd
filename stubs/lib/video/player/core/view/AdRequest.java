// Stand-in for the video player library the vivo ad SDK bundles (lib.video.player, served by no
// registry): the player view. It has no decoder here: play() answers through the listener's error
// path, destroy() ends it.
package lib.video.player.core.view;

import android.content.Context;
import android.widget.FrameLayout;

import lib.video.player.model.error.VideoError;

public class AdRequest extends FrameLayout {
    /** The error play() answers with: this host has no video decoder. */
    public static final int CODE_NO_PLAYER = -1;
    private VideoStateListener listener;

    public AdRequest(Context context) {
        super(context);
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (listener != null) {
            listener.onVideoError(this, new VideoError(CODE_NO_PLAYER, "no video player"));
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
