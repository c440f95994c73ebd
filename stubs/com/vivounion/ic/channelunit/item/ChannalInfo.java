// Stand-in for the channel-reader library's result type (the maker's channel-reader library, not on
// any public registry): the channel read from an APK, whether it is a channel package, and the error.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    /** Whether a channel was found. */
    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
