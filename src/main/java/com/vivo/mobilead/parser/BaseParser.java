package com.vivo.mobilead.parser;

/** Base of the parsers that turn an answer of the ad server into the SDK's objects. */
public abstract class BaseParser {
}
