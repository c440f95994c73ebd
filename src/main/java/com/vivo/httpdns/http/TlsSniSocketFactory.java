/*
 * Socket factory for HTTPS to a resolved IP. On the layered `createSocket` it reads the
 * connection's Host header and opens a new TLS socket to the same address and port. When the
 * header differs from the connection host, it presents the header's name as SNI, then finishes the
 * handshake. The other `createSocket` overloads pass straight to the platform's default factory
 * with no SNI change.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens TLS connections to an IP that HTTP-DNS resolved while presenting the original host name
 * (SNI) taken from the connection's Host header, so the server hands out the host's certificate.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private static final String HOST_HEADER = "Host";
    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate;

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
        // The platform default is fixed when the factory is built; cipher suites and all other
        // sockets come from it.
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = connection.getRequestProperty(HOST_HEADER);
        if (peerHost == null || peerHost.isEmpty()) {
            // With no Host header the connection host is used, which later skips the SNI override.
            peerHost = host;
        }
        // The address is read before the plain socket may be closed, so it is still available for
        // the new connection.
        InetAddress address = plain.getInetAddress();
        if (autoClose) {
            // The TLS socket is a fresh connection rather than one layered over `plain`, so
            // `plain` is closed here when `autoClose` allows it.
            plain.close();
        }
        SSLSocket ssl = (SSLSocket) delegate.createSocket(address, port);
        try {
            if (!peerHost.equals(host)) {
                SSLParameters params = ssl.getSSLParameters();
                params.setServerNames(Collections.<SNIServerName>singletonList(new SNIHostName(peerHost)));
                ssl.setSSLParameters(params);
            }
            // The handshake runs here, so certificate and name failures surface from
            // `createSocket` itself.
            ssl.startHandshake();
        } catch (IOException | RuntimeException e) {
            try {
                ssl.close();
            } catch (IOException ignored) {
            }
            // The half-open TLS socket is closed first, and the original error is then rethrown
            // unchanged.
            throw e;
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The remaining overloads get no Host-header handling.
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
