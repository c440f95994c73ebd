/*
 * Value object for a title and a body. Callers chain withTitle and withBody on PayloadBuilder, and
 * build() hands the builder to the constructor, which copies both fields through its static
 * getters.
 */
package app.model;

import app.text.decrypt.StringDecryptor;

public class Payload {

    public String title;
    public String body;

    public Payload(PayloadBuilder builder) {
        this.title = PayloadBuilder.getTitle(builder);
        this.body = PayloadBuilder.getBody(builder);
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Both fields are quoted after their decoded prefixes, and an unset field prints as null.
        return StringDecryptor.decryptString(new byte[]{}, 125) + title + '\'' + StringDecryptor.decryptString(new byte[]{}, 112) + body + '\'' + '}';
    }

    public static class PayloadBuilder {
        public String title;

        public String body;

        public PayloadBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public static String getTitle(PayloadBuilder builder) {
            return builder.title;
        }

        public PayloadBuilder withBody(String body) {
            this.body = body;
            return this;
        }

        public static String getBody(PayloadBuilder builder) {
            return builder.body;
        }

        /**
         * Builder fields that were never set become null in the Payload, and the builder stays
         * reusable after build.
         */
        public Payload build() {
            return new Payload(this);
        }
    }
}
