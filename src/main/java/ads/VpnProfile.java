package ads;

import de.blinkt.openvpn.core.RemoteEntry;

import java.util.UUID;

/**
 * One imported VPN profile: its name and the servers of its `remote` lines.
 */
public class VpnProfile {

    private final UUID uuid;

    private final String name;

    /**
     * Public and mutable, unlike uuid and name; the array is stored as passed, not copied.
     */
    public RemoteEntry[] remotes;

    public VpnProfile(UUID uuid, String name, RemoteEntry[] remotes) {
        this.uuid = uuid;
        this.name = name;
        this.remotes = remotes;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getTitle() {
        return name;
    }

    /**
     * Lists that print the profile show its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
