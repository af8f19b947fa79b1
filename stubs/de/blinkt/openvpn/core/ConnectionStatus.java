// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT
}
