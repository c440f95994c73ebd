package com.vivo.unionsdk.cmd;

/** A named command the game sends through the SDK, with its parameters. */
public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String command, String commandParams) {
        addParam("command", command);
        addParam("params", commandParams);
    }
}
