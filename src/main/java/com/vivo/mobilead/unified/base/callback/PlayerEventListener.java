package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickData;

/** What the user does on a reward page's card: play, pause, mute, close, clicks. */
public interface PlayerEventListener {
    void onPrepare();

    void onAdClick(AdClickData data);

    void onComplete();

    void onPlay();

    void onMuteToggle();

    void onResume();

    void onPause();

    void onClose();

    void onClickReport(AdClickData data);
}
