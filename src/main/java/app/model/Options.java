/*
 * Settings object built through OptionsBuilder. Callers chain the with methods, then build()
 * passes the builder to the constructor, which copies the five fields through the builder's static
 * getters. Defaults are priority -1 and enabled false, with all strings null. The builder has no
 * with method for scope, so scope comes only from its public field. After construction, setScope
 * and setMode can still change values.
 */
package app.model;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class Options {

    public String owner;
    /**
     * The constructor overwrites this default with the builder's value, which is also -1 when
     * withPriority was never called.
     */
    public int priority = -1;
    public boolean enabled = false;
    public String scope;
    public String mode;

    /**
     * Each field is copied once, so later changes to the builder leave this Options unchanged.
     */
    public Options(OptionsBuilder builder) {
        this.priority = OptionsBuilder.getPriority(builder);
        this.owner = OptionsBuilder.getOwner(builder);
        this.enabled = OptionsBuilder.isEnabled(builder);
        this.mode = OptionsBuilder.getMode(builder);
        this.scope = OptionsBuilder.getScope(builder);
    }

    public String getOwner() {
        return owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getPriority() {
        return priority;
    }

    public String getScope() {
        return scope;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Priority and enabled print bare, while owner, mode and scope are wrapped in quotes.
        // Unset strings print as null.
        return StringDecoder.decryptString(new byte[]{}, 116) + priority + StringDecryptor.decryptString(new byte[]{}, 138) + owner + '\'' + StringDecryptor.decryptString(new byte[]{}, 211) + enabled + StringDecoder.decryptString(new byte[]{}, 185) + mode + '\'' + StringDecoder.decryptString(new byte[]{}, 192) + scope + '\'' + '}';
    }

    public static class OptionsBuilder {
        public String owner;
        public int priority = -1;
        public boolean enabled = false;
        public String scope;
        public String mode;

        public OptionsBuilder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * These static readers take the builder as an argument so that the Options constructor can
         * pull each field, and they return it unchanged.
         */
        public static int getPriority(OptionsBuilder builder) {
            return builder.priority;
        }

        public OptionsBuilder withOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public static String getOwner(OptionsBuilder builder) {
            return builder.owner;
        }

        public OptionsBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public static boolean isEnabled(OptionsBuilder builder) {
            return builder.enabled;
        }

        public OptionsBuilder withMode(String mode) {
            this.mode = mode;
            return this;
        }

        public static String getMode(OptionsBuilder builder) {
            return builder.mode;
        }

        public static String getScope(OptionsBuilder builder) {
            return builder.scope;
        }

        /**
         * Each call creates a new Options, so one builder can yield several independent instances.
         */
        public Options build() {
            return new Options(this);
        }
    }
}
