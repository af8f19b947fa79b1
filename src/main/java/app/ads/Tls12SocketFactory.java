package app.ads;

import ib.f0_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps another factory and limits every SSL socket it creates to the protocols in tlsProtocols.
 * Cipher suites come straight from the delegate.
 */
public final class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * This array is shared by every socket and returned by getTlsProtocols, so writing into it
     * changes the protocols of all later sockets.
     */
    public static final String[] tlsProtocols = new String[]{f0_2.TLS_1_1.i(), f0_2.TLS_1_2.i()};
    public final SSLSocketFactory delegate;
    public static final Companion  COMPANION = new Companion(null);

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        super();
        va.g_2.f(delegate, "delegate");
        this.delegate = delegate;
    }

    // Restricts SSL sockets to the protocols in tlsProtocols.
    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket are returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(tlsProtocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = delegate.getDefaultCipherSuites();
        va.g_2.e(defaultCipherSuites, "getDefaultCipherSuites(...)");
        return defaultCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = delegate.getSupportedCipherSuites();
        va.g_2.e(supportedCipherSuites, "getSupportedCipherSuites(...)");
        return supportedCipherSuites;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        va.g_2.f(s, "s");
        va.g_2.f(host, "host");
        // Layers TLS over the existing socket s; autoClose decides whether closing the result also
        // closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        va.g_2.e(socket, "createSocket(...)");
        // Every createSocket overload sends its socket through enableTls before returning, so no
        // SSL socket keeps the delegate's protocol set.
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        va.g_2.f(host, "host");
        Socket socket = delegate.createSocket(host, port);
        va.g_2.e(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        va.g_2.f(host, "host");
        va.g_2.f(localHost, "localHost");
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        va.g_2.e(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        va.g_2.f(host, "host");
        Socket socket = delegate.createSocket(host, port);
        va.g_2.e(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        va.g_2.f(address, "address");
        va.g_2.f(localAddress, "localAddress");
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        va.g_2.e(socket, "createSocket(...)");
        return enableTls(socket);
    }

    /**
     * Only forwards to the static protocol list; the marker argument is ignored.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(va.e_2 marker) {
            this();
        }

        public final String[] getProtocols() {
            return Tls12SocketFactory.getTlsProtocols();
        }
    }

    public static final String[] getTlsProtocols() {
        return tlsProtocols;
    }
}
