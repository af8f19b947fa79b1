/*
 * Declares the key/value operations that SettingDaoImpl implements and AdConfigHelper uses.
 */
package app.settings;

public interface SettingDao {

    void insertSetting(Setting setting);

    String getValue(String key);

    void updateValue(String key, String value);
}
