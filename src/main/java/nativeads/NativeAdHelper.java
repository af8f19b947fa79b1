/*
 * Binds a loaded native ad to a NativeAdView. It first tells the view which children are its
 * headline, body and call-to-action, then writes the ad's texts into them, and finally attaches
 * the ad.
 */
package nativeads;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import dev.darwinsoft.denavpn.R;

/**
 * Fills the ad_unified layout with a native ad's texts and registers its views with the ad.
 */
public class NativeAdHelper {

    public void populate(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        // The casts below require ad_headline and ad_body to be TextViews and ad_call_to_action to
        // be a Button in the layout.
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Comes last, after the asset views are registered, so the SDK attaches the ad to views
        // that are already set.
        adView.setNativeAd(nativeAd);
    }
}
