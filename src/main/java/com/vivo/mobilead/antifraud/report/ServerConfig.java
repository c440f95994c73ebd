package com.vivo.mobilead.antifraud.report;

/** What the anti-fraud server allows: how often the id report is retried, and whether the device is blocked. */
public class ServerConfig {
    private final int retryLimit;
    private final boolean blocked;

    public ServerConfig(int retryLimit, boolean blocked) {
        this.retryLimit = retryLimit;
        this.blocked = blocked;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
