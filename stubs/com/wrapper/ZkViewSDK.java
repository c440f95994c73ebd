// Stand-in for the third-party dynamic-render SDK (com.wrapper.ZkViewSDK) that the vivo ad SDK
// bundles and no registry serves: it renders a full-screen video page from a local file. Here the
// page is a plain view; a file that is there loads, a missing one fails, through the callbacks.
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static class Event {
    }

    public interface ActionCallBack {
        void doAdClick(Map params, String p1, Event event, int p3, String p4, int p5, Map p6);

        void doAction(Map params, String p1, Event event, String p3, int p4, Map p5);

        void doOtherAction(Map params, String p1, Event event, int p3, Map p4);

        void onLoadFailed(Map params, String p1, Map p2);

        void onLoadSuccess(Map params, String p1, int p2, Map p3);

        void onSceneExpose(Map params, String p1, String p2, int p3, Map p4);

        void onVideoPause(Map params, String p1, int p2, int p3, int p4, Map p5);

        void onVideoPlayEnd(Map params, String p1, int p2, int p3, int p4, Map p5);

        void onVideoProgress(Map params, String p1, int p2, int p3, int p4, Map p5);

        void onVideoStart(Map params, String p1, int p2, int p3, Map p4);

        void preLoadInfo(Map params, Map p1);
    }

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context context, String path, boolean autoPlay, Object template, int type,
                             Object extra, final ActionCallBack callBack) {
        final FrameLayout page = new FrameLayout(activity);
        final boolean loaded = path != null && new File(path).isFile();
        page.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    callBack.onLoadSuccess(new HashMap(), path, 0, new HashMap());
                    callBack.onVideoStart(new HashMap(), path, 0, 0, new HashMap());
                } else {
                    callBack.onLoadFailed(new HashMap(), path, new HashMap());
                }
            }
        });
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.doAdClick(new HashMap(), path, new Event(), 0, "", 0, new HashMap());
            }
        });
        return page;
    }

    // The plain page has no sound or playback to change.
    public void setVideoMute(View view, boolean mute) {
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }
}
