package com.vivo.unionsdk.cmd;

/** Tells the service the game's configuration (orientation, size) changed. */
public class ConfigurationChangedCommand extends BaseCommand {
}
