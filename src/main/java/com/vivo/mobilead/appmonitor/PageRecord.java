package com.vivo.mobilead.appmonitor;

/** An app package the monitor saw being added, when, and whether it waits to be offered. */
public class PageRecord {
    private String name;
    private long time;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
