// Stand-in for the channel-reader library's v1 reader (not on any public registry): reads the channel
// written in the APK's zip comment (v1-signed channel packages).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

public class V1ChannelReader {
    public static ChannalInfo readChannel(File apk, String packageName) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            String comment = zip.getComment();
            return new ChannalInfo(comment == null ? "" : comment.trim(), null);
        } catch (Exception e) {
            return new ChannalInfo("", e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
