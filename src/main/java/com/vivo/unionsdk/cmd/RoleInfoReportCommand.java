package com.vivo.unionsdk.cmd;

/** Sends the player's game role. */
public class RoleInfoReportCommand extends BaseCommand {
    public void setCommandParams(com.vivo.unionsdk.open.VivoRoleInfo roleInfo) {
        addParam("roleInfo", String.valueOf(roleInfo));
    }
}
