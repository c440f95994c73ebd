package app.ads.nativead;

/** Playback events of a native ad's video, for the view that shows it. */
public interface MediaListener {
    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoError(int code, String msg);

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();
}
