// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    static Context appContext;
    static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        appContext = context.getApplicationContext();
        post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException("No app id"));
            } else {
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException("No placement id"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /** Plays a loaded ad: start (c), viewed (b), then its end (onAdEnd and i). */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        // The callbacks fire at once with no ad on screen; the SDK calls onAdEnd only after the
        // user closes the ad.
        post(() -> {
            if (!loaded.remove(placementId)) {
                callback.onError(placementId, new VungleException("Ad not loaded"));
                return;
            }
            callback.c(placementId);
            callback.b(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.i(placementId);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
