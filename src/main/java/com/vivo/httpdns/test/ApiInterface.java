package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/** Hook a debug build installs to watch the config each lookup runs with. */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
