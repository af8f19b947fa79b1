/*
 * Inserts one ServerConfig per entry of the backend's example servers through serverDao(), so the
 * stored .ovpn text carries the backend's rewritten ports.
 */
package testing;

import app.settings.ServerConfig;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.blinkt.openvpn.database.AppDatabase;

/** Stores the backend stand-in's example servers through the app's DAO, as a run does. */
public final class ExampleServers {

    private ExampleServers() {
    }

    public static void store(AppDatabase db, BackendServer backend) {
        for (JsonElement element : backend.exampleServers()) {
            JsonObject s = element.getAsJsonObject();
            // Flags compare to 1, so any other value, 2 included, is stored as false; a missing
            // key fails here.
            db.serverDao().insert(new ServerConfig(s.get("name").getAsString(), s.get("country").getAsString(),
                    s.get("file").getAsString(), "2026-01-01", "2026-01-01", s.get("isOnFirstConnect").getAsInt() == 1,
                    s.get("isOnSecondConnect").getAsInt() == 1, s.get("type").getAsInt()));
        }
    }
}
