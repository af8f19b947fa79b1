/*
 * Exercises ProfileLoader against a local BackendServer. Each test first resets the API client and
 * profile repository singletons, builds a plain Activity and seeds the database with example
 * servers. The server-list tests only start a loader and then compare the paths the backend saw,
 * the stored server count and whether the ready callback ran. The import test calls the static
 * importProfile directly and checks the stored profile, its remotes and the cached config file. It
 * also checks that the selection survives a reset of the repository singleton.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.api.ApiClient;
import app.settings.AdConfigHelper;
import app.settings.ServerConfig;
import backend.BackendServer;
import de.blinkt.openvpn.core.RemoteEntry;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import profiles.ProfileRepository;
import strings.StringDecryptor;
import testing.ExampleServers;

@RunWith(RobolectricTestRunner.class)
public class ProfileLoaderTest {

    /**
     * Both values come from the decryptor when the class loads. The first is the setting key whose
     * value the loader fetches its server list from. The second, once stored under that key, makes
     * the loader fall back to its built-in paths.
     */
    private static final String SERVER_LIST_URL_KEY = StringDecryptor.decrypt(-3019693606387L);
    private static final String SERVER_LIST_UNSET = StringDecryptor.decrypt(-3071233213939L);

    private BackendServer backend;
    private Activity activity;
    /**
     * Gets one entry each time the loader's ready callback runs; both list-fetch tests expect it
     * to stay empty.
     */
    private final List<String> ready = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = BackendServer.start();
        ApiClient.baseUrl = backend.url();
        // Nulling the cached static service and the repository instance makes each test start from
        // fresh singletons that see this test's base URL and database.
        ReflectionHelpers.setStaticField(ApiClient.class, "service", null);
        ReflectionHelpers.setStaticField(ProfileRepository.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Seeds the stored servers that the import test indexes and that the first test still
        // counts as three after its failed fetches.
        ExampleServers.store(DenaApplication.database, backend);
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    /**
     * Polls up to 300 rounds of 10 ms, about three seconds, until the backend has seen the given
     * number of requests. Each round idles the main looper so callbacks posted there can run. The
     * further 30 rounds give an unwanted extra request the chance to show up before the asserts.
     */
    private void load(int requests) throws InterruptedException {
        new ProfileLoader(activity, () -> ready.add("ready"));
        for (int i = 0; i < 300 && backend.requests().size() < requests; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Time for a request that should not come.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void anUndecodableListIsTriedOnceMoreThenLeavesTheStoredServers() throws Exception {
        // Points the list URL at the backend's /servers path, so every fetch in this test lands
        // there.
        AdConfigHelper.upsertSetting(DenaApplication.database, SERVER_LIST_URL_KEY, backend.url() + "servers");
        load(2);
        // Two identical paths mean exactly one retry, and a count still at three means the failed
        // list replaced none of the stored rows.
        assertEquals(List.of("/servers", "/servers"), backend.requests());
        assertEquals(3, DenaApplication.database.serverDao().getAll().length);
        assertTrue(ready.isEmpty());
    }

    @Test
    public void aFailingNormalUrlLeadsToOneRequestToTheBackupUrl() throws Exception {
        AdConfigHelper.upsertSetting(DenaApplication.database, SERVER_LIST_URL_KEY, SERVER_LIST_UNSET);
        // With the marker value stored, the expected requests go to two different paths under
        // /api/, the second asked only once.
        load(2);
        // Without a stored URL the built-in ones stand, relative to the API base.
        assertEquals(List.of("/api/" + StringDecryptor.decrypt(-3268801709555L),
                "/api/" + StringDecryptor.decrypt(-3092708050419L)), backend.requests());
        assertTrue(ready.isEmpty());
    }

    @Test
    public void importLeavesOneSelectedProfileWithTheFilesRemotes() throws Exception {
        ServerConfig[] servers = DenaApplication.database.serverDao().getAll();
        // Importing two servers in a row still leaves a single profile, so an import replaces the
        // earlier one instead of adding to it.
        ProfileLoader.importProfile(activity, servers[1]);
        VpnProfile profile = ProfileLoader.importProfile(activity, servers[2]);
        ProfileRepository repo = ProfileRepository.getInstance(activity);
        assertEquals(1, repo.getProfiles().size());
        assertEquals("Frankfurt", profile.getTitle());
        RemoteEntry[] remotes = profile.remotes;
        assertEquals(2, remotes.length);
        assertEquals("127.0.0.1", remotes[1].host);
        assertTrue(servers[2].file.contains("\nremote 127.0.0.1 " + remotes[1].port + "\nresolv-retry"));
        assertEquals(profile.getUuid(), repo.getLatest(activity).getUuid());
        // The raw config is also written to the cache directory as serverId.ovpn, and its bytes
        // must equal the stored file text.
        File cached = new File(activity.getCacheDir(), servers[2].serverId + ".ovpn");
        assertEquals(servers[2].file, new String(Files.readAllBytes(cached.toPath())));
        // Kept across a restart of the app.
        ReflectionHelpers.setStaticField(ProfileRepository.class, "instance", null);
        assertEquals("Frankfurt", ProfileRepository.getInstance(activity).getLatest(activity).getTitle());
    }
}
