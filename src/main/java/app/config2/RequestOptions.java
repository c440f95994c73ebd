/*
 * Holds per-request settings as public mutable fields, three timeouts that each default to 60 and
 * an ordered header map, and toString prints them as labelled values closed by a brace.
 */
package app.config2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {

    public int connectTimeout = 60;
    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decryptString(new byte[]{}, 75));
        sb.append(this.connectTimeout);
        sb.append(StringDecryptor.decryptString(new byte[]{}, 122));
        sb.append(this.headers);
        sb.append(StringDecryptor.decryptString(new byte[]{}, 129));
        sb.append(this.readTimeout);
        sb.append(StringDecoder.decryptString(new byte[]{}, 244));
        sb.append(this.writeTimeout);
        sb.append("}");
        return sb.toString();
    }
}
