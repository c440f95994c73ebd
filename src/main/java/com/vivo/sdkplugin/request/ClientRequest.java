package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/** The command asking the game-centre service to verify the game's sign-in (app key, token, uid). */
public class ClientRequest extends BaseCommand {
}
