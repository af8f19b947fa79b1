package testing;

import static org.robolectric.Shadows.shadowOf;

import ads.AdManager;
import ads.DenaApplication;
import android.os.Looper;
import app.api.ApiClient;
import app.api.IpApiClient;
import app.settings.AdConfigHelper;
import backend.BackendServer;
import de.blinkt.openvpn.database.AppDatabase;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.robolectric.util.ReflectionHelpers;
import profiles.ProfileRepository;
import strings.StringDecryptor;

/**
 * Points every endpoint the app calls at the backend stand-in, through the settings table and the
 * two clients' base URLs, and stores its example servers and ad config, as the README's start does.
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void pointAt(BackendServer backend) throws IOException {
        ApiClient.baseUrl = backend.url();
        IpApiClient.baseUrl = backend.url();
        // These cached fields are cleared after the base URLs change, so none made for an earlier
        // address are reused.
        ReflectionHelpers.setStaticField(ApiClient.class, "service", null);
        ReflectionHelpers.setStaticField(IpApiClient.class, "service", null);
        ReflectionHelpers.setStaticField(ProfileRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AppDatabase db = DenaApplication.database;
        // Server list, ad host, speed test list and update check, by their hidden keys (README).
        AdConfigHelper.upsertSetting(db, StringDecryptor.decrypt(-3019693606387L), backend.url() + "servers");
        AdConfigHelper.upsertSetting(db, StringDecryptor.decrypt(-3698298439155L), backend.url() + "ads");
        AdConfigHelper.upsertSetting(db, StringDecryptor.decrypt(-4419852944883L), backend.url() + "speedtest");
        AdConfigHelper.upsertSetting(db, StringDecryptor.decrypt(-5141407450611L), backend.url() + "promos-current");
        // This key gets the contents of ads.json itself, not a URL; the path is relative to the
        // working directory, so the run must start in the project folder.
        AdConfigHelper.upsertSetting(db, StringDecryptor.decrypt(-2865074783731L),
                new String(Files.readAllBytes(Paths.get("stubs", "backend", "data", "ads.json")), StandardCharsets.UTF_8));
        ExampleServers.store(db, backend);
    }

    /** Runs the main looper for the given time, giving other threads room between steps. */
    public static void run(long millis) throws InterruptedException {
        // Runs in 100 ms steps, so 5000 gives 50 steps and 150 rounds up to 200; each step also
        // sleeps 10 ms of real time.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
