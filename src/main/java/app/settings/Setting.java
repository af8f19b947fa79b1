/*
 * Holds one key/value row of the x_setting table. settingId stays 0 after the constructor, and
 * SettingDaoImpl's insert writes that 0 as NULL so the database supplies the id.
 */
package app.settings;

public class Setting {

    String value;

    int settingId;

    String key;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public int getSettingId() {
        return this.settingId;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "Setting{settingId=" + this.settingId + ", key='" + this.key + "', value='" + this.value + "'}";
    }
}
