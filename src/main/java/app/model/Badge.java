package app.model;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class Badge {

    public String label;
    public int count;

    public Badge(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptString(new byte[]{}, 61) + label + '\'' + StringDecoder.decryptString(new byte[]{}, 3) + count + '}';
    }
}
