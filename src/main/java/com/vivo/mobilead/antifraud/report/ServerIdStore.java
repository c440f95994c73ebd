package com.vivo.mobilead.antifraud.report;

/** The device id the anti-fraud server gave, once it gave one. */
public class ServerIdStore {
    public static volatile String serverId;
}
