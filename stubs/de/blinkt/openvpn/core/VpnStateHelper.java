// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's status: the last state, who listens to it, and which profile is running. */
public class VpnStateHelper {

    public interface StateListener {
        void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent);

        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public interface ServerListObserver {
        void onServerListChanged(String profileUUID);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ServerListObserver> serverListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "No process running.";
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent lastIntent;
    private static String activeUuid;

    /** A new listener hears the current state at once. */
    public static void registerStateListener(StateListener listener) {
        stateListeners.add(listener);
        listener.updateState(lastState, lastMessage, 0, lastLevel, lastIntent);
    }

    public static void unregisterStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void registerServerListener(ServerListObserver listener) {
        serverListeners.add(listener);
    }

    public static void unregisterServerListener(ServerListObserver listener) {
        serverListeners.remove(listener);
    }

    /** True while a connection runs or is being made. */
    public static boolean isVpnActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static String getLastStatus(Context context) {
        return lastMessage;
    }

    public static String getActiveUuid() {
        return activeUuid;
    }

    static void setActiveUuid(String uuid) {
        activeUuid = uuid;
        for (ServerListObserver listener : serverListeners) {
            listener.onServerListChanged(uuid);
        }
    }

    static void updateState(String state, String message, ConnectionStatus level, Intent intent) {
        lastState = state;
        lastMessage = message;
        lastLevel = level;
        lastIntent = intent;
        for (StateListener listener : stateListeners) {
            // The resource id is always 0 here; the engine passes the state's string resource.
            listener.updateState(state, message, 0, level, intent);
        }
    }

    static void updateByteCount(long in, long out, long diffIn, long diffOut) {
        for (StateListener listener : stateListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
