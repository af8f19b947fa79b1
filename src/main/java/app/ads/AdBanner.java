/*
 * Holds one banner ad that Gson maps from the JSON keys named in each @SerializedName; getters
 * cover image, title, link and type, and the other fields are read directly.
 */
package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdBanner
{
    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("button")
    public String button;

    /**
     * A primitive int, so a missing key leaves it at 0, while the Integer id stays null.
     */
    @Expose
    @SerializedName("type")
    public int type;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
