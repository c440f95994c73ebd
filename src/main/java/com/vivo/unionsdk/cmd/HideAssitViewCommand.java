/*
 * Stores the delay and package name as string parameters; for example, a delay of 500 becomes
 * "500".
 */
package com.vivo.unionsdk.cmd;

/** Hides the assistant float view. */
public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long delay, String packageName) {
        addParam("delay", String.valueOf(delay));
        addParam("packageName", packageName);
    }
}
