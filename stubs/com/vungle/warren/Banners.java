// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

public class Banners {

    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /**
     * The callback is never called here, unlike the SDK.
     */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        if (!Vungle.canPlayAd(placementId)) {
            return null;
        }
        return new VungleBanner(Vungle.appContext, size);
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return getBanner(placementId, config.getAdSize(), callback);
    }
}
