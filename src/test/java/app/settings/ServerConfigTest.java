package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    private static ServerConfig withFile(String file) {
        return new ServerConfig("n", "de", file, "", "", true, false, 0);
    }

    @Test
    public void remoteServerNameIsTheHostOfTheFirstRemoteLine() {
        // Only the first remote line counts, and the name is its host without the port.
        assertEquals("vpn.example.org", withFile("client\nremote vpn.example.org 1194\nremote b 1\n").getRemoteServerName());
        assertEquals("8.8.8.8", withFile("client\nproto udp\n").getRemoteServerName());
        // A remote line with no host after it falls back to the same default as a file with no
        // remote line.
        assertEquals("8.8.8.8", withFile("remote \n").getRemoteServerName());
    }
}
