package com.vivo.unionsdk.cmd;

/** Asks the service for the game's community page. */
public class RequestCommunityCommand extends BaseCommand {
}
