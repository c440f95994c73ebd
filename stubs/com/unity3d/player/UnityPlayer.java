// Stand-in for Unity's player view (com.unity3d.player.UnityPlayer from Unity's exported
// classes.jar), which renders the game through native code that cannot run on this JVM.
// It is a plain FrameLayout. UnitySendMessage prints each message the game would receive and
// records it in sentMessages as {object, method, message}.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage(" + obj + ", " + method + ", " + msg + ")");
        sentMessages.add(new String[]{obj, method, msg});
    }

    public void destroy() {
        removeAllViews();
    }
}
