package com.vivo.httpdns;

/** Options an HTTP-DNS client is started with. */
public class ConfigOptions {
    private final String appId;
    private final BaseCollector collector;
    private final boolean networkName;
    private final int sensitiveFlag;
    private final String serverIps;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.collector = builder.collector;
        this.networkName = builder.networkName;
        this.sensitiveFlag = builder.sensitiveFlag;
        this.serverIps = builder.serverIps;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /** Whether cache keys name the network in detail (the WiFi SSID); read by {@code NetworkUtils.updateNetworkName}. */
    public boolean getNetworkName() {
        return networkName;
    }

    /** The HTTP-DNS servers ("host:port" or "scheme://host:port", comma separated) used until the server config names its own. */
    public String getServerIps() {
        return serverIps;
    }

    public static class Builder {
        private String appId;
        private BaseCollector collector;
        private boolean networkName;
        private int sensitiveFlag;
        private String serverIps;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            this.networkName = (sensitiveFlag & 1) != 0;
            return this;
        }

        public Builder setServerIps(String serverIps) {
            this.serverIps = serverIps;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
