package com.vivo.mobilead.video;

/** The video settings an ad's view was given (kept by the ad dialogs for their video). */
public class VideoOption {
}
