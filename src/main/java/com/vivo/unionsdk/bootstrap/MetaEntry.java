package com.vivo.unionsdk.bootstrap;

/** A meta-data entry the integration expects in the manifest: its name and value. */
public class MetaEntry extends ComponentInfo {
    private final String value;

    public MetaEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
