// Stand-in for the video player library the vivo ad SDK bundles (lib.video.player, served by no
// registry): what the player view tells about its video.
package lib.video.player.core.view;

import lib.video.player.model.error.VideoError;

public interface VideoStateListener {
    void onVideoReady(AdRequest view, long position);

    void onVideoStart(AdRequest view);

    void onVideoPause(AdRequest view);

    void onVideoComplete(AdRequest view);

    void onVideoError(AdRequest view, VideoError error);

    void onVideoInit(AdRequest view);

    void onVideoLoading(AdRequest view);

    void onVideoPageClose(AdRequest view);

    void onVideoPageOpen(AdRequest view);

    void onVideoCached(AdRequest view);
}
