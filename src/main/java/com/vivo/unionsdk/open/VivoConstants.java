package com.vivo.unionsdk.open;

/** Constants of the union SDK's open API. */
public class VivoConstants {
    /** The game-centre pages the game may open. */
    public enum JumpType {
        FORUM,
        SECRETARY
    }
}
