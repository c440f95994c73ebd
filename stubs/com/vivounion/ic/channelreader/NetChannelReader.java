// Stand-in for the channel-reader library's network lookup (the maker's channel server, not on this
// host): with no server to ask, no channel is found and the callback gets "".
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {
    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        callback.onReadResult("");
    }
}
