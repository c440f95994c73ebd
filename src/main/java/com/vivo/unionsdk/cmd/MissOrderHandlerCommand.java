package com.vivo.unionsdk.cmd;

/** Tells the service the game handles missed orders. */
public class MissOrderHandlerCommand extends BaseCommand {
}
