package com.vivo.unionsdk.cmd;

/** Asks the service for the orders paid but not yet delivered. */
public class QueryOrderCommand extends BaseCommand {
}
