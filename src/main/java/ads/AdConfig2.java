/*
 * Holds one ad configuration as Gson reads it from JSON. Each field is filled from the key in its
 * SerializedName, which here matches the field name, so a field can be renamed in Java without
 * changing the JSON format as long as the annotation stays.
 */
package ads;

import com.google.gson.annotations.SerializedName;

/**
 * The ad config the backend serves and AdConfigHelper stores as JSON: unit ids per network and
 * the on/off flags (1 is on).
 */
public class AdConfig2 {

    /**
     * Gson leaves a String field null when its key is absent from the JSON.
     */
    @SerializedName("admobAppId")
    public String admobAppId;
    @SerializedName("admobFull1")
    public String admobFull1;
    @SerializedName("admobFull2")
    public String admobFull2;
    @SerializedName("admobFull3")
    public String admobFull3;
    @SerializedName("admobNative1")
    public String admobNative1;
    @SerializedName("admobNative2")
    public String admobNative2;
    @SerializedName("admobNative3")
    public String admobNative3;
    @SerializedName("vungleAppId")
    public String vungleAppId;
    @SerializedName("vungleBanner")
    public String vungleBanner;
    @SerializedName("vungleBanner1")
    public String vungleBanner1;
    @SerializedName("vungleInter")
    public String vungleInter;
    @SerializedName("vungleRect")
    public String vungleRect;
    @SerializedName("vungleRect1")
    public String vungleRect1;
    /**
     * Gson leaves an int at 0 when its key is absent, so a missing flag reads as off under the
     * rule that 1 is on.
     */
    @SerializedName("videoEnabled")
    public int videoEnabled;
    @SerializedName("bannerEnabled")
    public int bannerEnabled;
    @SerializedName("interstitialEnabled")
    public int interstitialEnabled;
    @SerializedName("adTimeout")
    public int adTimeout;
}
