package com.vivo.unionsdk.modules.update.check.result;

import com.vivo.unionsdk.request.DataResult;

/** The update server's answer: whether a plugin update is due, and the new version. */
public class UpdateResult extends DataResult {
    public boolean needUpdate;
    public String description;
    public int minVersionCode;
    public String downloadUrl;
    public String forceUpdate;
}
