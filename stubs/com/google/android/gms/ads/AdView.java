// Stand-in for the AdMob SDK (stubs/: ad services are not rebuilt here). Initialising succeeds; a
// load with a non-empty unit id delivers a placeholder ad, an empty one reports a load error.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner of its ad size: once loaded it shows a plain placeholder with the word "Ad". */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener = new AdListener();
    private int widthPixels = LayoutParams.MATCH_PARENT;
    private int heightPixels = LayoutParams.WRAP_CONTENT;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthPixels = adSize.width == -1 ? metrics.widthPixels : Math.round(adSize.width * metrics.density);
        // A height of -2 is always 50 dp here; the SDK's smart banner is 32, 50 or 90 dp by screen
        // height.
        heightPixels = Math.round((adSize.height == -2 ? 50 : adSize.height) * metrics.density);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = MobileAds.checkUnitId(adUnitId);
        MobileAds.post(() -> {
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
            removeAllViews();
            addView(placeholder, new LayoutParams(widthPixels, heightPixels));
            adListener.onAdLoaded();
        });
    }
}
