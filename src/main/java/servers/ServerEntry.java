package servers;

import com.google.gson.annotations.SerializedName;

/**
 * One server of the downloaded list, as ProfileLoader turns it into a ServerConfig row.
 */
public class ServerEntry {

    @SerializedName("name")
    public String c;
    @SerializedName("country")
    public String d;
    @SerializedName("file")
    public String e;
    @SerializedName("created_at")
    public String h;
    @SerializedName("updated_at")
    public String i;
    @SerializedName("isOnFirstConnect")
    public int j;
    @SerializedName("isOnSecondConnect")
    public int k;
    @SerializedName("type")
    public int l;
}
