/*
 * Holds one dialog ad, listed under dialogAd in AdResponse, with the same JSON keys as AdBanner
 * but a getter for every field.
 */
package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUnit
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
     * A primitive int, so an absent key reads as 0, while the Integer id stays null.
     */
    @Expose
    @SerializedName("type")
    public int type;

    public String getButton() {
        return button;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
