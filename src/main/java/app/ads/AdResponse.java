package app.ads;

import d7.a_2;

import java.util.List;

/**
 * JSON keys dialogAd and bannerAd map to plural fields. A list stays null when its key is missing,
 * so check before iterating.
 */
public class AdResponse
{
    @a_2
    @d7.c_2("versions")
    public List<AdEntry> versions = null;

    @a_2
    @d7.c_2("dialogAd")
    public List<AdUnit> dialogAds = null;

    @a_2
    @d7.c_2("bannerAd")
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
