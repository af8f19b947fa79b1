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
import java.util.Locale;

/** Holds the one connection: its start, its byte counts and its end. */
public class OpenVPNService {

    private static final int CONNECT_TIMEOUT_MILLIS = 2000;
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
     * time stored and broadcast when it answers, "Reconnecting: tls-error" when it does not.
     */
    public static void start(Context context, String uuid, String host, int port) {
        stop(null);
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        VpnStateHelper.setActiveUuid(uuid);
        VpnStateHelper.updateState("WAIT", "Waiting for server reply", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null);
        Socket attempt = new Socket();
        socket = attempt;
        new Thread(() -> {
            try {
                attempt.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
                main.post(() -> connected(app, attempt));
                InputStream in = attempt.getInputStream();
                while (in.read() >= 0) {
                    // Held open until either side closes it.
                }
            } catch (IOException e) {
                main.post(() -> {
                    if (socket == attempt) {
                        VpnStateHelper.updateState("RECONNECTING", "Reconnecting: tls-error", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null);
                    }
                });
            }
        }, "vpn-connection").start();
    }

    private static void connected(Context app, Socket attempt) {
        if (socket != attempt) {
            return;
        }
        long start = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("mConnecttime", start).apply();
        app.sendBroadcast(new Intent("sConnectTime").putExtra("duration", start).setPackage(app.getPackageName()));
        VpnStateHelper.updateState("CONNECTED", "Connected", ConnectionStatus.LEVEL_CONNECTED, null);
        VpnStateHelper.updateByteCount(0, 0, 0, 0);
    }

    /** Closes the connection and reports "No process running."; a null context stops quietly. */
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
            VpnStateHelper.setActiveUuid(null);
            VpnStateHelper.updateState("NOPROCESS", "No process running.", ConnectionStatus.LEVEL_NOTCONNECTED, null);
        }
    }
}
