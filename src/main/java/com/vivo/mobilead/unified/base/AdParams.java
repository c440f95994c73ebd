package com.vivo.mobilead.unified.base;

/**
 * Parameters of one ad request of the vivo ad SDK: the position id and the request options.
 */
public class AdParams {

    private final String positionId;
    private int fetchTimeout;
    private int splashOrientation;
    private int nativeExpressWidth;
    private String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds the request may take; 0 means no limit. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** The native express view's width in dp; -1 when the media set none. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** What the media appends to the ad's reports. */
    /** How the ad's video plays; no policy is set through these params (0: the SDK's own). */
    public int getVideoPolicy() {
        return 0;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
