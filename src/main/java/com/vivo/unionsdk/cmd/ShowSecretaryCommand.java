package com.vivo.unionsdk.cmd;

/** Opens the game-centre secretary. */
public class ShowSecretaryCommand extends BaseCommand {
}
