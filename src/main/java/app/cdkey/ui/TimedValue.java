/*
 * Mutable holder pairing a text value with a long timestamp; both are public fields with plain
 * getters and setters.
 */
package app.cdkey.ui;

public class TimedValue {

    public String text;
    public long timestamp;

    public String getText() {
        return text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

}
