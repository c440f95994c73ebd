/*
 * Reads an ad video's url, length, buffer position and frame size from JSON once; with no setters
 * the values stay as parsed.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The video of an ad; the duration is in seconds. */
public class VideoInfo {
    private int width;
    private int height;
    private String url;
    private int duration;
    private int bufferPosition;

    /**
     * Missing keys give an empty url and 0 for each number, so a missing size looks the same as a
     * sent 0.
     */
    public VideoInfo(JSONObject json) {
        this.url = json.optString("url");
        this.duration = json.optInt("duration");
        this.bufferPosition = json.optInt("bufferPosition");
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getBufferPosition() {
        return bufferPosition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
