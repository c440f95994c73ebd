package com.vivo.mobilead.unified.base.view.js;

/** The script interface an interactive ad page calls; the ad views add its methods. */
public class AdJsCallback {
}
