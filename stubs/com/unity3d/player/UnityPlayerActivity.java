// Stand-in for Unity's UnityPlayerActivity (com.unity3d.player.UnityPlayerActivity from Unity's
// exported classes.jar). A plain Activity whose content view is a plain UnityPlayer held
// in mUnityPlayer; no game is loaded.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
