package com.vivo.sdkplugin.verify;

/** One step of the client verification: checks the request and proceeds or stops it. */
public interface Checker {
    void check(CheckRequest request);
}
