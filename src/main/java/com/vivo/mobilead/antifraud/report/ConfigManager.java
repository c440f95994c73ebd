package com.vivo.mobilead.antifraud.report;

/** The anti-fraud SDK's config, as the server last sent it. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        return ReportStore.getInstance().getServerConfig();
    }
}
