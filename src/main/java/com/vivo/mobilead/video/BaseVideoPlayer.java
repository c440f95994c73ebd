package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * The base of the ad video players: a layout that builds its views on creation ({@link #initView})
 * and holds a cover over the picture until playback starts.
 */
public abstract class BaseVideoPlayer extends RelativeLayout {
    protected View coverView;

    public BaseVideoPlayer(Context context) {
        super(context);
        initView();
    }

    /** Puts the cover over the player's picture. */
    public void initPlayer() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public abstract void initView();

    public abstract void bindData(AdModel adModel);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setMediaCallback(VideoPlayerCallback callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void pause();

    public abstract void resume();

    public abstract void release();
}
