/*
 * An SSLSocketFactory over the platform's default TLS context that turns on TLS 1.1 and 1.2 on every
 * socket it creates (older Android versions support them but leave them off). EpisodeDownloader gives it
 * to its HttpsURLConnection, VolleyRequestTask (G1) to its HurlStack.
 */
package com.lanvedex.base.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Each createSocket variant lets the delegate build the socket and passes the result through
 * enableTLS, so no socket leaves this factory without the extra protocols turned on.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    /**
     * SSLContext.init with three nulls uses the platform's default key managers, trust managers
     * and random source; the constructor throws if no "TLS" context is available.
     */
    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Cipher suites pass through unchanged; only the enabled protocols differ from the default
     * factory.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // This socket is not yet connected, so its protocols are set before any handshake runs.
        return enableTLS(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Keeps the protocols already enabled, in their order (LinkedHashSet also drops a duplicate),
     * and adds TLSv1.1 and TLSv1.2 only where the socket supports them, so setEnabledProtocols
     * never gets a name it would reject. Example: enabled [TLSv1], supported [TLSv1, TLSv1.1,
     * TLSv1.2] gives [TLSv1, TLSv1.1, TLSv1.2]. A socket that is not an SSLSocket comes back
     * untouched.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            java.util.Set<String> protocols = new java.util.LinkedHashSet<>(java.util.Arrays.asList(sslSocket.getEnabledProtocols()));
            java.util.List<String> supported = java.util.Arrays.asList(sslSocket.getSupportedProtocols());
            for (String protocol : new String[] {"TLSv1.1", "TLSv1.2"}) {
                if (supported.contains(protocol)) protocols.add(protocol);
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}
