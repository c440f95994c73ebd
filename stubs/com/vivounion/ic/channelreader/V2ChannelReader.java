// Stand-in for the channel-reader library's v2 reader (not on any public registry). The library's
// id of the channel entry in the APK signing block is not known here, so a v2 channel package is
// read as having no channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        if (!apk.isFile()) {
            return new ChannalInfo("", new java.io.FileNotFoundException(apk.getPath()));
        }
        return new ChannalInfo("", null);
    }
}
