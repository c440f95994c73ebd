package com.vivo.mobilead.video;

/** What an ad video player tells its owner: prepared, start, progress, pause/resume, completion, stop, error. */
public interface VideoPlayerCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onProgress(long position, long duration);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoStopped();

    void onVideoError(int what, int extra, String message);

    /** The player's state changed (0: idle); players that have no states to tell leave it. */
    default void onStateChanged(int state) {
    }
}
