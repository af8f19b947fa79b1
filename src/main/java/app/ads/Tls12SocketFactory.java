/*
 * Wraps another SSLSocketFactory so that every socket it creates is limited to TLS 1.1 and TLS
 * 1.2. Each of the five createSocket overloads checks its object arguments for null, lets the
 * delegate create the socket, and passes the result through enableTls before returning it. Cipher
 * suite queries go straight to the delegate. The protocol list is one static array, shared by
 * enableTls, getTlsProtocols and the Companion accessor.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.TlsVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * Built from OkHttp's TlsVersion javaName values, which are the standard JSSE protocol names;
     * this exact list replaces whatever the delegate's socket had enabled, so every other version
     * is turned off.
     */
    public static final String[] tlsProtocols = new String[]{TlsVersion.TLS_1_1.javaName(), TlsVersion.TLS_1_2.javaName()};
    public final SSLSocketFactory delegate;
    public static final Companion  COMPANION = new Companion(null);

    public Tls12SocketFactory(SSLSocketFactory delegate) {
        super();
        // checkNotNullParameter throws NullPointerException naming the parameter, so a null
        // delegate fails at construction rather than at the first socket.
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    // Restricts SSL sockets to the protocols in tlsProtocols.
    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket pass through unchanged; for SSL sockets,
        // setEnabledProtocols throws IllegalArgumentException if the platform does not support one
        // of the listed versions.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(tlsProtocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = delegate.getDefaultCipherSuites();
        // The delegate's result is checked for null, so a null array raises NullPointerException
        // here instead of reaching the caller.
        Intrinsics.checkNotNullExpressionValue(defaultCipherSuites, "getDefaultCipherSuites(...)");
        return defaultCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = delegate.getSupportedCipherSuites();
        Intrinsics.checkNotNullExpressionValue(supportedCipherSuites, "getSupportedCipherSuites(...)");
        return supportedCipherSuites;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(host, "host");
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        Intrinsics.checkNotNullExpressionValue(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Socket socket = delegate.createSocket(host, port);
        Intrinsics.checkNotNullExpressionValue(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(localHost, "localHost");
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        Intrinsics.checkNotNullExpressionValue(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Socket socket = delegate.createSocket(host, port);
        Intrinsics.checkNotNullExpressionValue(socket, "createSocket(...)");
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(localAddress, "localAddress");
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        Intrinsics.checkNotNullExpressionValue(socket, "createSocket(...)");
        return enableTls(socket);
    }

    /**
     * Gives the same protocol array through an instance, created once as COMPANION.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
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
