package de.blinkt.openvpn.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.settings.ServerConfigDao;
import app.settings.ServerConfigDaoImpl;
import app.settings.SettingDao;
import app.settings.SettingDaoImpl;

import java.util.HashMap;

/**
 * What Room's annotation processor would generate for AppDatabase: the schema and the DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {

    private volatile SettingDao settingDao;

    private volatile ServerConfigDao serverDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `x_setting` (`setting_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `serverConfigs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `country` TEXT, `file` TEXT, `created_at` TEXT, `updated_at` TEXT, `isOnFirstConnect` INTEGER NOT NULL, `isOnSecondConnect` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `x_setting`");
                db.execSQL("DROP TABLE IF EXISTS `serverConfigs`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "app-database-1", "app-database-1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "x_setting", "serverConfigs");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `x_setting`");
            db.execSQL("DELETE FROM `serverConfigs`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public SettingDao settingDao() {
        if (settingDao == null) {
            synchronized (this) {
                if (settingDao == null) {
                    settingDao = new SettingDaoImpl(this);
                }
            }
        }
        return settingDao;
    }

    @Override
    public ServerConfigDao serverDao() {
        if (serverDao == null) {
            synchronized (this) {
                if (serverDao == null) {
                    serverDao = new ServerConfigDaoImpl(this);
                }
            }
        }
        return serverDao;
    }
}
