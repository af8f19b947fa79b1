package de.blinkt.openvpn.database;

import androidx.room.RoomDatabase;

import app.settings.ServerConfigDao;
import app.settings.SettingDao;

/**
 * The app's Room database: settings in x_setting and the downloaded servers in serverConfigs.
 * Room.databaseBuilder finds its implementation, AppDatabase_Impl, by name.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * In AppDatabase_Impl, each DAO is created once and then reused.
     */
    public abstract SettingDao settingDao();

    public abstract ServerConfigDao serverDao();
}
