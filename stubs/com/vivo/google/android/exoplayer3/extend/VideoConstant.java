// Stand-in for the vendor's bundled ExoPlayer build (com.vivo.google.android.exoplayer3, not served):
// only the player-kind constant the ad video view names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
