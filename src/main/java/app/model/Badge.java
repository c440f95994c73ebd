/*
 * Keeps a label and a count, hands both to the Response superclass with count first, and keeps its
 * own copies for toString.
 */
package app.model;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.sdk.feature.model.Response;

public class Badge extends Response {

    public String label;
    public int count;

    public Badge(String label, int count) {
        super(count, label);
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptString(new byte[]{}, 61) + label + '\'' + StringDecoder.decryptString(new byte[]{}, 3) + count + '}';
    }
}
