package com.vivo.unionsdk.cmd;

/** Asks the service to open one of its pages. */
public class JumpIndirectCommand extends BaseCommand {
    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType type) {
        addParam("jumpType", type.name());
    }
}
