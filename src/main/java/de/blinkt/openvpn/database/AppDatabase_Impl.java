/*
 * Builds Room's schema and DAO access for AppDatabase by hand. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and checks the x_setting and serverConfigs tables,
 * and hands it to the configured SQLite helper factory. onValidateSchema compares each table's
 * real columns with the expected ones through mismatch. The invalidation tracker watches the same
 * two tables, so Room observers are told when they change. Each DAO is built lazily, at most once
 * per database object, with double-checked locking.
 */
package de.blinkt.openvpn.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.settings.ServerConfigDao;
import app.settings.ServerConfigDaoImpl;
import app.settings.SettingDao;
import app.settings.SettingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * What Room's annotation processor would generate for AppDatabase: the schema and the DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that a thread skipping the lock in settingDao() sees a fully built DAO; null
     * until the first call.
     */
    private volatile SettingDao settingDao;

    private volatile ServerConfigDao serverDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Schema version 1. The two "app-database-1" strings at the end are the identity and
        // legacy hashes that RoomOpenHelper records in the database file and compares on later
        // opens. A changed table layout therefore needs a new version and hash, or the check
        // fails.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Column order and types here must match onValidateSchema exactly, or opening a
                // database created by this code reports a mismatch.
                db.execSQL("CREATE TABLE IF NOT EXISTS `x_setting` (`setting_id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)");
                // The three flag and type columns are NOT NULL, which is why onValidateSchema
                // marks them notNull true; the TEXT columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `serverConfigs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `country` TEXT, `file` TEXT, `created_at` TEXT, `updated_at` TEXT, `isOnFirstConnect` INTEGER NOT NULL, `isOnSecondConnect` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Used when Room drops and recreates the database, for example on a destructive
                // migration; IF EXISTS keeps it harmless on a half-created file.
                db.execSQL("DROP TABLE IF EXISTS `x_setting`");
                db.execSQL("DROP TABLE IF EXISTS `serverConfigs`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Sets up Room's change tracking on the freshly opened connection; without it, the
                // tracker built in createInvalidationTracker would never notify observers.
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Expected primary-key positions are 1 for the id column and 0 for all others.
                String mismatch = mismatch(db, "x_setting", column("setting_id", "INTEGER", false, 1),
                        column("key", "TEXT", false, 0), column("value", "TEXT", false, 0));
                // serverConfigs is only checked when x_setting matched, so the result names at
                // most one table: the first that differs.
                if (mismatch == null) {
                    mismatch = mismatch(db, "serverConfigs", column("id", "INTEGER", false, 1),
                            column("name", "TEXT", false, 0), column("country", "TEXT", false, 0),
                            column("file", "TEXT", false, 0), column("created_at", "TEXT", false, 0),
                            column("updated_at", "TEXT", false, 0), column("isOnFirstConnect", "INTEGER", true, 0),
                            column("isOnSecondConnect", "INTEGER", true, 0), column("type", "INTEGER", true, 0));
                }
                // A failed result makes Room refuse the database and report the message that
                // mismatch built.
                return new RoomOpenHelper.ValidationResult(mismatch == null, mismatch);
            }
        }, "app-database-1", "app-database-1");
        // The database file name comes from config.name, that is, from the name given to Room's
        // database builder.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build());
    }

    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        // The null default value means none is expected. CREATED_FROM_ENTITY marks the column as
        // declared by the code rather than read from the file.
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    /** Null when the open database's table has the expected columns, else what differs. */
    private static String mismatch(SupportSQLiteDatabase db, String table, TableInfo.Column... columns) {
        // Keyed by column name, the same shape TableInfo.read produces, so the equals check below
        // compares like with like.
        Map<String, TableInfo.Column> expectedColumns = new HashMap<>();
        for (TableInfo.Column column : columns) {
            expectedColumns.put(column.name, column);
        }
        // The empty foreign-key and index sets mean the tables are expected to have neither; an
        // index added to the file would make the tables differ.
        TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(db, table);
        // Example: if the file's `type` column allowed NULL, found would differ from expected, and
        // the message "serverConfigs\n Expected:\n…\n Found:\n…" would show both layouts.
        return expected.equals(found) ? null : table + "\n Expected:\n" + expected + "\n Found:\n" + found;
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views. Only the listed tables
        // are watched for changes.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "x_setting", "serverConfigs");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so they commit together. If either throws,
            // setTransactionSuccessful is skipped and endTransaction rolls both back.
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
        // The first, unlocked check keeps later calls free of locking; the second check, inside
        // the lock, stops two racing threads from each building a DAO.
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
        // The same double-checked pattern as settingDao(), locking on the same database object.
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
