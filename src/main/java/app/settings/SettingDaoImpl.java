/*
 * Implements SettingDao over Room against the x_setting table. insertSetting and updateValue each
 * run in their own transaction, and getValue reads the value column of the first row found for a
 * key. Callers combine them, as AdConfigHelper.upsertSetting does, because updateValue changes
 * nothing for a key that has no row yet.
 */
package app.settings;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SettingDaoImpl implements SettingDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Setting> __insertionAdapterOfSetting;

    private final SharedSQLiteStatement __preparedStmtOfUpdateValue;


    public SettingDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes a settingId of 0 as NULL, leaving the id to the database; OR
                // REPLACE replaces an existing row when a unique column conflicts.
                return "INSERT OR REPLACE INTO `x_setting` (`setting_id`,`key`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Setting value) {
                stmt.bindLong(1, value.getSettingId());
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
            }
        };
        this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new value and parameter 2 the key, which is the order
                // updateValue binds them in.
                return "UPDATE x_setting SET value=? WHERE key=?";
            }
        };
    }


    @Override
    public void insertSetting(Setting setting) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSetting.insert(setting);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateValue(String key, String value) {
        __db.assertNotMainThread();
        SupportSQLiteStatement _stmt = __preparedStmtOfUpdateValue.acquire();
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        // A key with no row updates zero rows without error. A null key binds NULL, and since
        // key=NULL is never true in SQL, it also matches nothing.
        if (key == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, key);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateValue.release(_stmt);
        }
    }

    @Override
    public String getValue(String key) {
        // The 1 is the number of bind arguments. A null key binds NULL, matches no row and yields
        // null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT value from x_setting WHERE key=?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Only the first matching row is read; null stands both for a missing key and for a
            // row whose value is NULL.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
