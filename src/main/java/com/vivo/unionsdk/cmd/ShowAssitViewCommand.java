package com.vivo.unionsdk.cmd;

/** Shows the assistant float view at a place. */
public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String packageName) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("packageName", packageName);
    }
}
