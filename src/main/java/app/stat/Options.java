/*
 * Immutable options built through the nested Builder. The Builder holds six boolean flags with
 * defaults, and the setters on it return the Builder so calls can be chained. The Options
 * constructor reads every flag through the static getters but keeps only two of them, hAllow and
 * hDisallow. isEnableA and isEnableB return those two.
 */
package app.stat;

public final class Options {

    /**
     * Comes from Builder.hAllow, which is false unless setFlagA(true) was called.
     */
    public final boolean hAllow;
    /**
     * Comes from Builder.hDisallow, which is true unless disableFlagB() was called.
     */
    public final boolean hDisallow;

    /**
     * Values are copied when the object is built, so changing the builder afterwards does not
     * affect this instance.
     */
    public Options(Builder builder) {
        hAllow = Builder.getHAllow(builder);
        Builder.getHe(builder);
        Builder.getHes(builder);
        Builder.getE0(builder);
        Builder.getImo(builder);
        hDisallow = Builder.getHDisallow(builder);
    }

    /**
     * 获取配置 A
     *
     * @return 配置值
     */
    public boolean isEnableA() {
        return hAllow;
    }

    /**
     * 获取配置 B
     *
     * @return 配置值
     */
    public boolean isEnableB() {
        return hDisallow;
    }

    public static final class Builder {
        /**
         * Public fields, so callers can also set them directly without going through the setter
         * methods.
         */
        public boolean hAllow = false;
        public boolean hDisallow = true;
        public boolean hes = true;
        public boolean he = true;
        public boolean e0 = true;
        public boolean imo = true;

        public Builder() {
        }

        /**
         * Static accessors take the builder as an argument; the Options constructor reads its
         * values through them.
         */
        public static boolean getHAllow(Builder builder) {
            return builder.hAllow;
        }

        public static boolean getHe(Builder builder) {
            return builder.he;
        }

        public static boolean getHes(Builder builder) {
            return builder.hes;
        }

        public static boolean getE0(Builder builder) {
            return builder.e0;
        }

        public static boolean getImo(Builder builder) {
            return builder.imo;
        }

        public static boolean getHDisallow(Builder builder) {
            return builder.hDisallow;
        }

        /**
         * 设置标志 A，默认否
         *
         * @param enable 标志值
         * @return 返回建造者 Builder
         */
        public Builder setFlagA(boolean enable) {
            // Sets the flag to whatever is passed, so calling setFlagA(false) brings back the
            // default.
            hAllow = enable;
            return this;
        }

        /**
         * 关闭标志 B，默认开启
         *
         * @return 返回建造者 Builder
         */
        public Builder disableFlagB() {
            // Cannot be undone through a method; it only sets the flag to false.
            hDisallow = false;
            return this;
        }

        /**
         * 关闭标志 C，默认开启
         *
         * @return 返回建造者 Builder
         */
        public Builder disableFlagC() {
            he = false;
            return this;
        }

        /**
         * 构建配置
         *
         * @return Options
         */
        public Options build() {
            // Each call creates a new Options from the builder's current flag values.
            return new Options(this);
        }

    }
}
