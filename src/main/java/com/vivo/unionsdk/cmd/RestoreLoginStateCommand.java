package com.vivo.unionsdk.cmd;

/** Gives the service back the account the game is signed in with. */
public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(com.vivo.sdkplugin.data.ReportEntry entry) {
        setParams(entry.toMap());
    }

    public void addParentParam(com.vivo.sdkplugin.data.ReportEntry parent) {
        addParam("parent", new org.json.JSONObject(parent.toMap()).toString());
    }
}
