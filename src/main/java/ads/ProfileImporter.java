package ads;

import android.content.Context;

import de.blinkt.openvpn.core.RemoteEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import profiles.ProfileRepository;

/**
 * Reads an .ovpn file and adds it to the stored profiles under the given name; each
 * `remote host [port]` line becomes one remote (port 1194 when none is given).
 */
public class ProfileImporter {

    public ProfileImporter(Context context, String name, File file) throws IOException {
        List<RemoteEntry> remotes = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first keeps an indented line from producing an empty first token, so
                // indented remote lines still match.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2 && parts[0].equals("remote")) {
                    // Tokens after the port are ignored; a port that is not a number throws
                    // NumberFormatException and aborts the whole import.
                    remotes.add(new RemoteEntry(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 1194));
                }
            }
        }
        // A file with no remote lines still adds a profile, with an empty remote array.
        VpnProfile profile = new VpnProfile(UUID.randomUUID(), name, remotes.toArray(new RemoteEntry[0]));
        ProfileRepository.getInstance(context).addProfile(context, profile);
    }
}
