package com.vivo.mobilead.video;

/** The ids a video play report carries, and how the play ended (1: completed). */
public class PlayStats {
    public String sourceId;
    public String token;
    public String positionId;
    public String adId;
    public int status;
    public String materialId;
    public String sceneId;
    public String requestId;
}
