package com.vivo.mobilead.parser;

/** Base of the parsers that turn an answer of the ad server into the SDK's objects. */
public abstract class BaseParser {

    /** The scene an ad is shown in. */
    public enum AdSceneType {
        DEFAULT, NATIVE_EXPRESS,
        /** The scene the reward page names (its real name did not survive). */
        value
    }
}
