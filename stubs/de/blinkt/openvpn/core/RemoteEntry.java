// Stand-in for the OpenVPN engine's remote entry (stubs/: the engine cannot be had here): one
// `remote host port` line of a profile.
package de.blinkt.openvpn.core;

public class RemoteEntry {

    public String host;

    public int port;

    public RemoteEntry(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
