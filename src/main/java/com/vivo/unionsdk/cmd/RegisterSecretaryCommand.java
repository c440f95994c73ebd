package com.vivo.unionsdk.cmd;

/** Registers the game for the game-centre secretary's messages. */
public class RegisterSecretaryCommand extends BaseCommand {
}
