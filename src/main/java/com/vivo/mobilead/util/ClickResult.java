package com.vivo.mobilead.util;

/** What opening an ad's app gave. */
public class ClickResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;
}
