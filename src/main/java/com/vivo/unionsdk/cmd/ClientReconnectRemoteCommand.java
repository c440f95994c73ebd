package com.vivo.unionsdk.cmd;

/** Tells the service the game has connected again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
