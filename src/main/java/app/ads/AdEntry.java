/*
 * Holds one version record from the ad config: a version code and name, two Integer flags, a link,
 * a description and a type.
 */
package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdEntry
{
    @Expose
    @SerializedName("versionCode")
    public Integer versionCode;

    @Expose
    @SerializedName("versionName")
    public String versionName;

    /**
     * Stored as the raw JSON number, not a boolean; a missing key leaves null, so unboxing it
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("shouldUpdate")
    public Integer shouldUpdate;

    @Expose
    @SerializedName("isForced")
    public Integer isForced;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("type")
    public int type;

    public String getDescription() {
        return description;
    }

    public Integer getIsForced() {
        return isForced;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
