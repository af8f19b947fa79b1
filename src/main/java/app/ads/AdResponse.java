/*
 * Top-level body returned by AdService.loadConfig, carrying version records, dialog ads and banner
 * ads as three lists.
 */
package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse
{
    @Expose
    @SerializedName("versions")
    public List<AdEntry> versions = null;

    /**
     * Read from the JSON key dialogAd; any list whose key is absent stays null rather than empty,
     * so check before iterating.
     */
    @Expose
    @SerializedName("dialogAd")
    public List<AdUnit> dialogAds = null;

    @Expose
    @SerializedName("bannerAd")
    public List<AdBanner> bannerAds = null;

    public List<AdBanner> getBannerAds() {
        return bannerAds;
    }

    public List<AdUnit> getDialogAds() {
        return dialogAds;
    }

    public List<AdEntry> getVersions() {
        return versions;
    }
}
