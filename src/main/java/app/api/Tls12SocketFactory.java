/*
 * Wraps an SSLSocketFactory so every SSL socket it makes enables only the protocols in
 * enabledProtocols. Each of the five createSocket overloads delegates, then applyProtocols narrows
 * the result, which turns off TLS 1.0, SSLv3 and TLS 1.3 where the platform has them. Cipher suite
 * queries go straight to the delegate, and Companion mirrors the static getter.
 */
package app.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import okhttp3.TlsVersion;

// Restricts created sockets to TLS 1.1 and TLS 1.2
public final class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Static holder whose getter returns the same array as the class-level getEnabledProtocols.
     */
    public static final Companion companion = new Companion();
    /**
     * Built from OkHttp's TlsVersion names, which are the JSSE protocol strings for TLS 1.1 and
     * 1.2.
     */
    static final String[] enabledProtocols = {
        TlsVersion.TLS_1_1.javaName(), TlsVersion.TLS_1_2.javaName()
    };
    private final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Returns the shared array itself, so a caller that changes it changes what every later socket
     * enables.
     */
    public static final String[] getEnabledProtocols() {
        return enabledProtocols;
    }

    private final Socket applyProtocols(Socket socket) {
        // Non-SSL sockets are returned as they are. setEnabledProtocols throws
        // IllegalArgumentException if the platform does not support a listed protocol, and that
        // would surface from createSocket.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return applyProtocols(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return applyProtocols(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return applyProtocols(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return applyProtocols(socket);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        return applyProtocols(socket);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = delegate.getDefaultCipherSuites();
        return defaultCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = delegate.getSupportedCipherSuites();
        return supportedCipherSuites;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String[] getEnabledProtocols() {
            return Tls12SocketFactory.getEnabledProtocols();
        }
    }

}
