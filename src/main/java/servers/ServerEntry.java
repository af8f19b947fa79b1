package servers;

import com.google.gson.annotations.SerializedName;

/**
 * One server of the downloaded list, as ProfileLoader turns it into a ServerConfig row.
 */
public class ServerEntry {

    @SerializedName("name")
    public String name;
    @SerializedName("country")
    public String country;
    @SerializedName("file")
    public String file;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * The JSON names keep the list's "is" prefix, and the values arrive as numbers rather than
     * JSON booleans.
     */
    @SerializedName("isOnFirstConnect")
    public int onFirstConnect;
    @SerializedName("isOnSecondConnect")
    public int onSecondConnect;
    @SerializedName("type")
    public int type;
}
