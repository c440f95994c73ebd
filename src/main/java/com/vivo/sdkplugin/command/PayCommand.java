package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

/** The command asking the game-centre service for the payment that unlocks the game (its pay info). */
public class PayCommand extends BaseCommand {
}
