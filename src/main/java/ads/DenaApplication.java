package ads;

import android.app.Application;

import androidx.room.Room;

import de.blinkt.openvpn.database.AppDatabase;

/**
 * The app's Application: opens the database that the settings, the server list and the ads read.
 */
public class DenaApplication extends Application {

    public static AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-thread queries are allowed, so callers may read this database from the UI thread.
        database = Room.databaseBuilder(this, AppDatabase.class, "app_database")
                .allowMainThreadQueries()
                .build();
    }
}
