/*
 * Implements ServerConfigDao on a Room database with fixed SQL against the serverConfigs table.
 * insert binds a ServerConfig's fields to an INSERT OR REPLACE and deleteAll runs a shared DELETE,
 * each inside its own transaction. The four reads run a SELECT, map rows back to ServerConfig
 * objects by column name, and close the cursor and release the query in finally. The same
 * row-to-object mapping is repeated in all four reads, so a new column has to be added to each of
 * them and to bind. Every method asserts it is not on the main thread.
 */
package app.settings;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ServerConfigDaoImpl implements ServerConfigDao {
    /**
     * Database that all statements and transactions run against, supplied by the caller.
     */
    private final RoomDatabase __db;

    /**
     * Builds the INSERT statement once and binds a ServerConfig's fields to it on each insert.
     */
    private final EntityInsertionAdapter<ServerConfig> __insertionAdapterOfServerConfig;

    /**
     * Shared DELETE statement, acquired and released around each deleteAll call so the compiled
     * statement can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;


    public ServerConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServerConfig = new EntityInsertionAdapter<ServerConfig>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unsaved serverId of 0 into NULL, leaving the id to the
                // database. A nonzero id is written as given, and OR REPLACE settles a conflict on
                // a unique column by replacing the old row.
                return "INSERT OR REPLACE INTO `serverConfigs` (`id`,`name`,`country`,`file`,`created_at`,`updated_at`,`isOnFirstConnect`,`isOnSecondConnect`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServerConfig value) {
                // Parameter positions must match the column list above: 1 id, 2 name, 3 country, 4
                // file, 5 created_at, 6 updated_at, 7 and 8 the flags, 9 type.
                stmt.bindLong(1, value.serverId);
                // Null strings are bound explicitly with bindNull, because bindString rejects
                // null.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.country == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.country);
                }
                if (value.file == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.file);
                }
                if (value.createdAt == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.createdAt);
                }
                if (value.updatedAt == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.updatedAt);
                }
                // Booleans are stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                stmt.bindLong(7, value.onFirstConnect ? 1 : 0);
                stmt.bindLong(8, value.onSecondConnect ? 1 : 0);
                stmt.bindLong(9, value.type);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // WHERE 1=1 matches every row, so the whole table is cleared.
                return "DELETE FROM serverConfigs where 1=1";
            }
        };
    }


    @Override
    public void deleteAll() {
        // Room throws IllegalStateException here on the main thread unless the database was built
        // to allow main-thread queries.
        __db.assertNotMainThread();
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // setTransactionSuccessful is reached only when the delete succeeds. endTransaction in
            // finally runs on both paths.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise; the statement is then released for reuse on both paths.
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insert(ServerConfig config) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // As in deleteAll, setTransactionSuccessful runs only after a successful insert and
            // endTransaction always runs.
            __insertionAdapterOfServerConfig.insert(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ServerConfig getRandomFirstConnect() {
        // RANDOM() shuffles the rows with isOnFirstConnect=1 and LIMIT 1 keeps one, so successive
        // calls may return different entries; the 0 is the number of bind arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from serverConfigs WHERE isOnFirstConnect=1 ORDER BY RANDOM() LIMIT 1", 0);
        __db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on their order in SELECT
            // *; a missing column throws IllegalArgumentException.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfIsOnFirstConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnFirstConnect");
            int _cursorIndexOfIsOnSecondConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnSecondConnect");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final ServerConfig _result;
            // moveToFirst is false when no row matches, and the method then returns null instead
            // of throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final boolean _tmpOnFirstConnect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOnFirstConnect);
                _tmpOnFirstConnect = _tmp != 0;
                final boolean _tmpOnSecondConnect;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnSecondConnect);
                _tmpOnSecondConnect = _tmp_1 != 0;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                // The constructor takes no id, so serverId is set afterwards from the id column.
                _result = new ServerConfig(_tmpName, _tmpCountry, _tmpFile, _tmpCreatedAt, _tmpUpdatedAt, _tmpOnFirstConnect, _tmpOnSecondConnect, _tmpType);
                _result.serverId = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen here on both the normal and
            // the throwing path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ServerConfig getRandomSecondConnect() {
        // Same as getRandomFirstConnect but filters on isOnSecondConnect=1; an entry carrying both
        // flags can be picked by either method.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from serverConfigs WHERE isOnSecondConnect=1 ORDER BY RANDOM() LIMIT 1", 0);
        __db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfIsOnFirstConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnFirstConnect");
            int _cursorIndexOfIsOnSecondConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnSecondConnect");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final ServerConfig _result;
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final boolean _tmpOnFirstConnect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOnFirstConnect);
                _tmpOnFirstConnect = _tmp != 0;
                final boolean _tmpOnSecondConnect;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnSecondConnect);
                _tmpOnSecondConnect = _tmp_1 != 0;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result = new ServerConfig(_tmpName, _tmpCountry, _tmpFile, _tmpCreatedAt, _tmpUpdatedAt, _tmpOnFirstConnect, _tmpOnSecondConnect, _tmpType);
                _result.serverId = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ServerConfig[] getAll() {
        // Sorted by name ascending, where SQLite places NULL names first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from serverConfigs Order By name", 0);
        __db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfIsOnFirstConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnFirstConnect");
            int _cursorIndexOfIsOnSecondConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnSecondConnect");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The array is sized from getCount before iterating, so an empty table gives a
            // zero-length array, never null.
            final ServerConfig[] _result = new ServerConfig[_cursor.getCount()];
            int _index = 0;
            // The cursor starts before the first row, so moveToNext visits each row once and
            // _index ends equal to the array's length.
            while (_cursor.moveToNext()) {
                final ServerConfig _item;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final boolean _tmpOnFirstConnect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOnFirstConnect);
                _tmpOnFirstConnect = _tmp != 0;
                final boolean _tmpOnSecondConnect;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnSecondConnect);
                _tmpOnSecondConnect = _tmp_1 != 0;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item = new ServerConfig(_tmpName, _tmpCountry, _tmpFile, _tmpCreatedAt, _tmpUpdatedAt, _tmpOnFirstConnect, _tmpOnSecondConnect, _tmpType);
                // As in the single-row reads, the id is set after construction because the
                // constructor has no id parameter.
                _item.serverId = _cursor.getInt(_cursorIndexOfId);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ServerConfig getRandom() {
        // Picks one entry from the whole table regardless of connect flags and returns null only
        // when the table is empty.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from serverConfigs ORDER BY RANDOM() LIMIT 1", 0);
        __db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfIsOnFirstConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnFirstConnect");
            int _cursorIndexOfIsOnSecondConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnSecondConnect");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final ServerConfig _result;
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final boolean _tmpOnFirstConnect;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOnFirstConnect);
                _tmpOnFirstConnect = _tmp != 0;
                final boolean _tmpOnSecondConnect;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnSecondConnect);
                _tmpOnSecondConnect = _tmp_1 != 0;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result = new ServerConfig(_tmpName, _tmpCountry, _tmpFile, _tmpCreatedAt, _tmpUpdatedAt, _tmpOnFirstConnect, _tmpOnSecondConnect, _tmpType);
                _result.serverId = _cursor.getInt(_cursorIndexOfId);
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
