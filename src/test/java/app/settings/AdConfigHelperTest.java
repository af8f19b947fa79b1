/*
 * Checks AdConfigHelper and the Room DAOs on the application's shared database. Settings written
 * with upsertSetting are read back both through helper getters and through settingDao directly. A
 * stored ad-config JSON is turned into flags, ids and a timeout, with defaults when getAdConfig
 * yields null. Older database files are opened through Room to see which x_setting layouts it
 * accepts, and the server DAO is checked for name order, flag-filtered random picks and deletion.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ads.DenaApplication;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.Room;
import de.blinkt.openvpn.database.AppDatabase;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class AdConfigHelperTest {

    /**
     * Setting key, decrypted at class load, under which the ad-config JSON is stored.
     */
    private static final String AD_CONFIG_KEY = StringDecryptor.decrypt(-2865074783731L);

    private final AppDatabase db = DenaApplication.database;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUrlIsWhatTheGetterReturnsAndUpsertUpdatesOrInserts() {
        // Writing the same key twice keeps the last value, which getPrimaryUrl(db, false) returns.
        // A different key is inserted beside it without touching the first.
        String key = StringDecryptor.decrypt(-4419852944883L);
        AdConfigHelper.upsertSetting(db, key, "http://127.0.0.1:1/a");
        AdConfigHelper.upsertSetting(db, key, "http://127.0.0.1:1/b");
        assertEquals("http://127.0.0.1:1/b", AdConfigHelper.getPrimaryUrl(db, false));
        AdConfigHelper.upsertSetting(db, "other", "x");
        assertEquals("x", db.settingDao().getValue("other"));
        assertEquals("http://127.0.0.1:1/b", db.settingDao().getValue(key));
    }

    @Test
    public void storedAdConfigGivesFlagsAndIds() {
        AdConfigHelper.upsertSetting(db, AD_CONFIG_KEY,
                "{\"admobAppId\":\"app-1\",\"bannerEnabled\":1,\"videoEnabled\":2,\"adTimeout\":40}");
        assertEquals("app-1", AdConfigHelper.getAdmobAppId(db, context));
        assertTrue(AdConfigHelper.isBannerEnabled(db, context));
        assertFalse(AdConfigHelper.isVideoEnabled(db, context));
        assertFalse(AdConfigHelper.isInterstitialEnabled(db, context));
        assertEquals(40, AdConfigHelper.getAdTimeout(db));
        // An id absent from the JSON, asked for with a null context, comes back null.
        assertNull(AdConfigHelper.getAdmobFull1(db, null));
    }

    @Test
    public void withoutAConfigTheDefaultsHold() {
        // A JSON holding only bannerEnabled makes getAdConfig return null, so every getter falls
        // back. That means timeout 100, banner off, and the string resource for the id.
        AdConfigHelper.upsertSetting(db, AD_CONFIG_KEY, "{\"bannerEnabled\":1}");
        assertNull(AdConfigHelper.getAdConfig(db));
        assertEquals(100, AdConfigHelper.getAdTimeout(db));
        assertFalse(AdConfigHelper.isBannerEnabled(db, context));
        assertEquals(context.getString(dev.darwinsoft.denavpn.R.string.vungle_inter), AdConfigHelper.getVungleInter(db, context));
    }

    /** Opens a database made before Room kept its own table, with x_setting created as given. */
    private AppDatabase openOld(String name, String settingColumns) {
        // Creates both tables by raw SQL, with no Room metadata, and closes the handle before Room
        // opens the same file, so Room meets a database it never created.
        SQLiteDatabase old = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `x_setting` (" + settingColumns + ")");
        old.execSQL("CREATE TABLE `serverConfigs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `country` TEXT, `file` TEXT, `created_at` TEXT, `updated_at` TEXT, `isOnFirstConnect` INTEGER NOT NULL, `isOnSecondConnect` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        old.close();
        // Room opens the file lazily, so the schema is only checked on the first DAO call, which
        // is where the test expects any error.
        return Room.databaseBuilder(context, AppDatabase.class, name).allowMainThreadQueries().build();
    }

    @Test
    public void anOldDatabaseOpensOnlyWithTheExpectedColumns() {
        // With key and value columns present, Room accepts the file and an unknown key reads as
        // null. Without value, the first query throws an IllegalStateException whose message names
        // x_setting.
        AppDatabase same = openOld("same", "`setting_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT");
        assertNull(same.settingDao().getValue("k"));
        AppDatabase missing = openOld("missing", "`setting_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT");
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> missing.settingDao().getValue("k"));
        assertTrue(refused.getMessage(), refused.getMessage().contains("x_setting"));
    }

    @Test
    public void daoQueriesSortFilterAndDelete() {
        ServerConfigDao dao = db.serverDao();
        // Inserted out of name order, with b the only first-connect server and c the only
        // second-connect one. That way getAll must sort to a, b, c, and ten random picks of each
        // kind can only return those.
        dao.insert(new ServerConfig("b", "de", "f", "", "", true, false, 0));
        dao.insert(new ServerConfig("c", "nl", "f", "", "", false, true, 0));
        dao.insert(new ServerConfig("a", "fr", "f", "", "", false, false, 0));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.stream(dao.getAll()).map(ServerConfig::getName).toList());
        for (int i = 0; i < 10; i++) {
            assertEquals("b", dao.getRandomFirstConnect().getName());
            assertEquals("c", dao.getRandomSecondConnect().getName());
        }
        dao.deleteAll();
        assertEquals(0, dao.getAll().length);
        // Once the table is empty, the random queries return null rather than throwing.
        assertNull(dao.getRandom());
        assertNull(dao.getRandomFirstConnect());
    }
}
