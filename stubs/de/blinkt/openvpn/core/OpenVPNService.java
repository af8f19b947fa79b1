// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** Holds the one connection: its start, its byte counts and its end. */
public class OpenVPNService {

    private static final int CONNECT_TIMEOUT_MILLIS = 2000;
    /** The engine reports the byte counts every 2 seconds. */
    private static final long BYTE_COUNT_INTERVAL_MILLIS = 2000;
    private static final byte[] KEEPALIVE = "keepalive\n".getBytes(StandardCharsets.US_ASCII);
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static final AtomicLong bytesIn = new AtomicLong();
    private static final AtomicLong bytesOut = new AtomicLong();
    private static long reportedIn;
    private static long reportedOut;
    private static Socket socket;

    /**
     * A byte count as text: sizes in B, kB, MB, GB (base 1024); speeds in bit/s, kbit/s, Mbit/s,
     * Gbit/s (base 1000).
     */
    public static String formatByteCount(long bytes, boolean speed, Resources res) {
        double value = speed ? bytes * 8.0 : bytes;
        int base = speed ? 1000 : 1024;
        String[] units = speed ? new String[]{"bit/s", "kbit/s", "Mbit/s", "Gbit/s"} : new String[]{"B", "kB", "MB", "GB"};
        int unit = 0;
        while (value >= base && unit < units.length - 1) {
            value /= base;
            unit++;
        }
        return unit == 0 ? String.format(Locale.ROOT, "%d %s", (long) value, units[0])
                : String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }

    /**
     * Reports "Waiting for server reply", then connects to the remote: "Connected" with the start
     * time stored and broadcast when it answers, "Reconnecting: tls-error" when it does not. While
     * connected it sends a keepalive each interval and reports the bytes the socket moved.
     */
    public static void start(Context context, String uuid, String host, int port) {
        stop(null);
        Context app = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("mConnecttime").apply();
        Handler main = new Handler(Looper.getMainLooper());
        VpnStateHelper.setActiveUuid(uuid);
        VpnStateHelper.updateState("WAIT", "Waiting for server reply", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null);
        Socket attempt = new Socket();
        socket = attempt;
        new Thread(() -> {
            try {
                attempt.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
                main.post(() -> connected(app, main, attempt));
                InputStream in = attempt.getInputStream();
                byte[] buffer = new byte[512];
                // Held open until either side closes it, counting what arrives.
                for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                    bytesIn.addAndGet(read);
                }
            } catch (IOException e) {
                main.post(() -> {
                    if (socket == attempt) {
                        // This is only reported, with no retry, while the engine keeps
                        // reconnecting.
                        VpnStateHelper.updateState("RECONNECTING", "Reconnecting: tls-error", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null);
                    }
                });
            }
        }, "vpn-connection").start();
    }

    private static void connected(Context app, Handler main, Socket attempt) {
        if (socket != attempt) {
            return;
        }
        bytesIn.set(0);
        bytesOut.set(0);
        reportedIn = 0;
        reportedOut = 0;
        long start = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("mConnecttime", start).apply();
        app.sendBroadcast(new Intent("sConnectTime").putExtra("duration", start).setPackage(app.getPackageName()));
        VpnStateHelper.updateState("CONNECTED", "Connected", ConnectionStatus.LEVEL_CONNECTED, null);
        VpnStateHelper.updateByteCount(0, 0, 0, 0);
        sendKeepalive(attempt);
        main.postDelayed(() -> reportByteCount(main, attempt), BYTE_COUNT_INTERVAL_MILLIS);
    }

    /** Reports the totals and the change since the last report, until the connection ends. */
    private static void reportByteCount(Handler main, Socket attempt) {
        if (socket != attempt) {
            return;
        }
        long in = bytesIn.get();
        long out = bytesOut.get();
        VpnStateHelper.updateByteCount(in, out, in - reportedIn, out - reportedOut);
        reportedIn = in;
        reportedOut = out;
        sendKeepalive(attempt);
        main.postDelayed(() -> reportByteCount(main, attempt), BYTE_COUNT_INTERVAL_MILLIS);
    }

    private static void sendKeepalive(Socket attempt) {
        writer.execute(() -> {
            try {
                // Plain text over TCP, not the engine's own ping packets.
                attempt.getOutputStream().write(KEEPALIVE);
                bytesOut.addAndGet(KEEPALIVE.length);
            } catch (IOException closed) {
                // The connection ended; nothing was sent.
            }
        });
    }

    /**
     * Closes the connection, forgets its start time and reports "No process running."; a null
     * context stops quietly.
     */
    public static void stop(Context context) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
            socket = null;
        }
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("mConnecttime").apply();
            VpnStateHelper.setActiveUuid(null);
            VpnStateHelper.updateState("NOPROCESS", "No process running.", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    }
}
