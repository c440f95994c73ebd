package app.limit;

import app.model.Extras;

/**
 * Builds the order of a pay point.
 */
public class PayConfigBuilder {

    /** An order for the pay point {@code payInfo}: its path names the order, its title the product. */
    public static PayConfig fromPayInfo(Extras payInfo) {
        PayConfig config = new PayConfig();
        config.setDescription(payInfo.getPath());
        config.setPackageValue(payInfo.getTitle());
        return config;
    }
}
