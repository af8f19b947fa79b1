/*
 * Declares the storage operations for server entries that ServerConfigDaoImpl implements over
 * Room.
 */
package app.settings;

public interface ServerConfigDao {

    void insert(ServerConfig config);

    ServerConfig[] getAll();

    ServerConfig getRandomFirstConnect();

    ServerConfig getRandomSecondConnect();

    ServerConfig getRandom();

    void deleteAll();
}
