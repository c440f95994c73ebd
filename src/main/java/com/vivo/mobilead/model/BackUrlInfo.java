package com.vivo.mobilead.model;

/** Where to come back to after an ad opened another app: the media's back link and its label. */
public class BackUrlInfo {
    public String backUrl;
    public String btnName;
}
