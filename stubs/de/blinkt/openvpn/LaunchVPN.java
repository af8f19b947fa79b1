// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import ads.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;
import profiles.ProfileRepository;

/** Starts the connection of the profile named by the intent, then closes. */
public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        VpnProfile profile = ProfileRepository.getInstance(this).get(uuid);
        if (profile == null || profile.remotes == null || profile.remotes.length == 0) {
            OpenVPNService.stop(this);
        } else {
            // There is no VPN permission prompt here; the engine's activity asks first.
            OpenVPNService.start(this, uuid, profile.remotes[0].host, profile.remotes[0].port);
        }
        finish();
    }
}
