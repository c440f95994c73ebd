/*
 * Mutable holder for eight string fields, each with a getter and a setter, plus a toString that
 * lists every field.
 */
package app.model;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class Extras {

    public String reason;
    public String subject;
    public String summary;
    public String channel;
    public String url;
    public String path;
    public String text;
    public String title;

    /**
     * Every field starts null, and toString then prints null for each one.
     */
    public Extras() {
    }

    /**
     * Sets only the title, so the other seven fields stay null until their setters run.
     */
    public Extras(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChannel() {
        return channel;
    }

    public String getReason() {
        return reason;
    }

    public String getUrl() {
        return url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The values appear in the order title, url, path, reason, subject, summary, channel,
        // text, which differs from the declaration order. Each value follows a decoded prefix and
        // is closed by a quote, and one brace ends the text. A null field shows as null inside its
        // quotes.
        return StringDecoder.decryptString(new byte[]{}, 245) + title + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 155) + url + '\'' +
                StringDecoder.decryptString(new byte[]{}, 104) + path + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 9) + reason + '\'' +
                StringDecoder.decryptString(new byte[]{}, 127) + subject + '\'' +
                StringDecoder.decryptString(new byte[]{}, 52) + summary + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 47) + channel + '\'' +
                StringDecryptor.decryptString(new byte[]{}, 161) + text + '\'' +
                '}';
    }
}
