// Stand-in for the OpenVPN engine (stubs/: the engine and its tunnel cannot be had here). It does
// not tunnel: it opens a TCP connection to the profile's first remote and reports the status texts
// of the real engine by what that connection does.
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

/** Stops the running connection, then closes. */
public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops at once; the engine's activity asks first.
        OpenVPNService.stop(this);
        finish();
    }
}
