package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the download library's connections, through a proxy when one is given. */
public class ConnectionFactory {
    private static final ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    /** {@code type} tells the main connection (1) from the secondary one (2); both open alike. */
    public URLConnection openConnection(URL url, Proxy proxy, int type) throws IOException {
        return proxy != null ? url.openConnection(proxy) : url.openConnection();
    }
}
