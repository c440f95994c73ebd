package com.vivo.unionsdk.cmd;

/** Cancels the game vibration. */
public class CancelVibrateCommand extends BaseCommand {
}
