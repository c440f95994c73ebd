package com.vivo.unionsdk.cmd;

/** Asks the service whether game vibration is on. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
}
