/*
 * Holds one server entry: its config file text plus name, country, timestamps, two connect flags
 * and a type, which ServerConfigDaoImpl writes to and reads back from the serverConfigs table.
 * priority and address exist only in memory, since the DAO's insert binds neither of them.
 */
package app.settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.AppLogger;

public class ServerConfig {
    /**
     * With MULTILINE, ^ and $ match at each line of the file, so the first "remote" line anywhere
     * in it is found.
     */
    private static final Pattern REMOTE_PATTERN = Pattern.compile("^remote (.*)$", Pattern.MULTILINE);
    /**
     * Row id; 0 until the DAO sets it from the id column after loading, and a 0 is written as NULL
     * on insert.
     */
    public int serverId;
    public String createdAt;
    public String file;
    public boolean onFirstConnect;
    public boolean onSecondConnect;
    public int priority;
    public String updatedAt;
    public String address;

    public String country;
    public String name;

    public int type;

    public ServerConfig(String name, String country, String file, String createdAt, String updatedAt, boolean isOnFirstConnect, boolean isOnSecondConnect, int type) {
        this.name = name;
        this.country = country;
        this.file = file;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.onFirstConnect = isOnFirstConnect;
        this.onSecondConnect = isOnSecondConnect;
        this.type = type;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    // Host from the first "remote" line of the config file, or a default address.
    public String getRemoteServerName() {
        String foundServerName = "8.8.8.8";
        // file must be non-null; Pattern.matcher throws NullPointerException on null input.
        Matcher matcher = REMOTE_PATTERN.matcher(file);
        if (matcher.find()) {
            String value = matcher.group(0);
            if (value == null)
                return foundServerName;
            try {
                foundServerName = value.split(" ")[1];
            } catch (Exception err) {
                return foundServerName;
            }
            // Logging is wrapped so that a failure in the logger cannot change the returned name.
            try {
                AppLogger.log("FoundServerName: %s", foundServerName);
            } catch (Exception ignore) {
            }
        }
        return foundServerName;
    }

    /**
     * Parses a decimal integer; "7" sets 7, while null, empty or non-numeric text such as "abc"
     * sets 0 instead of throwing.
     */
    public void setPriority(String priorityString) {
        int priority;
        try {
            priority = Integer.parseInt(priorityString);
        } catch (Exception e) {
            priority = 0;
        }
        this.priority = priority;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    @Override
    public String toString() {
        return "Setting{id=" + serverId + ", name='" + this.name + "', country='" + this.country + "', created_at='" + this.createdAt + "', updated_at='" + this.updatedAt + "', isOnFirstConnect='" + this.onFirstConnect + "', isOnSecondConnect='" + this.onSecondConnect + "', type='" + this.type + "', file='" + this.file + "'}";
    }
}
