/*
 * Chooses and shows ads from the AdMob and Vungle SDKs in three forms: full-screen interstitials,
 * banners and rectangle slots. Every public entry starts a fallback chain at step 0. A random roll
 * weighted by the stored config picks AdMob when it is enabled; otherwise Vungle is used. An AdMob
 * failure re-enters the chain at step 1 (Vungle), and a Vungle failure re-enters at step 2, where
 * nothing more is tried. Loads wait for SDK initialization by polling readiness flags on the main
 * looper every 100 ms. One shared instance holds the first Context, the SDK flags, two
 * interstitial slots, and the timing flags that space out the second slot's ads.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import dev.darwinsoft.denavpn.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.api.ApiCallback;
import app.api.ApiClient;
import errors.ErrorResponse;
import logging.AppLogger;
import nativeads.NativeAdHelper;
import retrofit2.Response;
import app.settings.AdConfigHelper;

public class AdManager {
    /**
     * Callback that the second-slot interstitial chain runs when its ad is dismissed or fails to
     * play, or when no network is left to try, so the caller can continue its flow.
     */
    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same flags and
     * slots.
     */
    private static AdManager instance;
    /**
     * Context from the first getInstance call. It is used for SDK initialization, ad loads and
     * every config lookup for the life of the process.
     */
    private Context context;
    /**
     * Bound to the main looper, so every readiness poll and delayed retry runs on the main thread.
     */
    private Handler mainHandler;

    /**
     * Read once in the constructor. A config saved later by refreshRemoteConfig does not change
     * these fields on the existing instance.
     */
    private boolean admobEnabled;
    private boolean vungleEnabled;
    private boolean bannerEnabled;

    /**
     * Positions in the fallback chain: 0 allows AdMob or Vungle, 1 allows only Vungle, and 2 or
     * more allows neither.
     */
    private final int stepZero = 0;
    private final int stepOne = 1;
    private final int stepTwo = 2;
    /**
     * Set true only by the Vungle init success callback. The wait-and-load pollers spin on it
     * before touching Vungle.
     */
    private boolean vungleReady = false;
    private boolean rectFlag = false;
    private NativeAdHelper nativeAdHelper0;
    private NativeAdHelper nativeAdHelper1;
    /**
     * Set true in onAdmobInitialized. The AdMob pollers wait on it, and showBannerAt uses it in
     * place of admobEnabled.
     */
    private boolean admobReady = false;
    private boolean adsAllowed = true;

    /**
     * Wall-clock millis of the last interstitial close. showInterstitialIfDue keeps second-slot
     * ads at least 4000 ms after it.
     */
    public long lastAdTime = 0;
    /**
     * Set when a first-slot ad loads from either network. While it is true, a loaded second-slot
     * ad is parked as pending instead of shown at once.
     */
    public boolean interstitialLoaded = false;
    /**
     * Set when a second-slot ad is shown. This class only ever sets it to true, and while it is
     * true showInterstitialIfDue returns early.
     */
    public boolean fullscreenShown = false;
    /**
     * Marks a second-slot ad that loaded while a first-slot ad was already loaded, so
     * showInterstitialIfDue has something to show later.
     */
    public boolean pendingAdFlag = false;

    /**
     * First interstitial slot. It is filled by loadAdmobInterstitial0, shown and cleared by
     * showInterstitialAd, and a non-null value blocks a new load.
     */
    InterstitialAd interstitialAd0;
    InterstitialAd interstitialAd1;

    /**
     * The enabled flags must be read before initVungle and initAdmob run, because both return
     * early when their flag is false and their SDK then never initializes.
     */
    private AdManager(Context context) {
        this.context = context;
        // The AdMob flag comes from the video setting and the Vungle flag from the interstitial
        // setting of the stored config.
        admobEnabled = AdConfigHelper.isVideoEnabled(DenaApplication.database, this.context);
        vungleEnabled = AdConfigHelper.isInterstitialEnabled(DenaApplication.database, this.context);
        bannerEnabled = AdConfigHelper.isBannerEnabled(DenaApplication.database, this.context);
        mainHandler = new Handler(Looper.getMainLooper());

        // Runs asynchronously; the fetched config is only stored, and the flags above are already
        // set from what was stored before.
        refreshRemoteConfig(false);
        initVungle();
        initAdmob();
    }

    /**
     * Fetches ad config from a host chosen by getPrimaryHost and stores the body on success. Any
     * failure retries once with retried=true, which is also passed to getPrimaryHost, so one call
     * makes at most two requests.
     */
    private void refreshRemoteConfig(final boolean retried) {
        ApiClient.getService()
                .fetchInfo(AdConfigHelper.getPrimaryHost(DenaApplication.database, retried))
                .enqueue(new ApiCallback<AdConfig2>() {
                    @Override
                    public void onServerError(Response<?> response) {
                        // The retry guard: the second attempt passes retried=true, so its failures
                        // end here instead of recursing.
                        if (!retried) refreshRemoteConfig(true);
                    }
                    @Override
                    public void onNetworkError(IOException e) {
                        if (!retried) refreshRemoteConfig(true);
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        if (!retried) refreshRemoteConfig(true);
                    }
                    @Override
                    public void onSuccess(Response<AdConfig2> response) {
                        // The stored body feeds later AdConfigHelper reads such as unit ids and
                        // the roll percentage.
                        AdConfigHelper.saveAdConfig(DenaApplication.database, response.body());
                    }
                    @Override
                    public void onClientError(Response<?> response, ErrorResponse error) {
                        if (!retried) refreshRemoteConfig(true);
                    }
                    @Override
                    public void onUnauthorized(Response<?> response) {
                        if (!retried) refreshRemoteConfig(true);
                    }
                });
    }

    /**
     * Lazy singleton. The context argument only matters on the first call; later calls return the
     * existing instance and ignore it.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    // Percentage chance, taken from the stored config, of trying AdMob first
    private boolean rollAdChance() {
        // nextInt(100) yields 0 to 99, so a stored value of 30 passes for 30 of the 100 outcomes.
        // A value of 0 never passes, and 100 or more always passes.
        Random random = new Random();
        return random.nextInt(100) < AdConfigHelper.getAdTimeout(DenaApplication.database);
    }

    private void initAdmob() {
        if(!admobEnabled)
            return;
        // Initialization is asynchronous. admobReady flips only in the callback, which is why the
        // AdMob loaders poll instead of loading directly.
        MobileAds.initialize(context, status -> onAdmobInitialized(status));
    }

    /**
     * Re-posts itself every 100 ms, with no cap on attempts, until AdMob reports ready, then loads
     * the first slot.
     */
    private void waitAndLoadAdmobInterstitial0(Activity activity) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper initInter0Admob isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper initInter0Admob admob initialized");
                    loadAdmobInterstitial0(activity);
                }
                else {
                    mainHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    private void loadAdmobInterstitial0(Activity activity) {
        // A slot that still holds an unshown ad is reused, so repeated showInterstitial calls do
        // not stack loads.
        if(interstitialAd0 == null) {
            InterstitialAd.load(context, AdConfigHelper.getAdmobFull1(DenaApplication.database,context), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd0 = ad;
                    // Tells the second-slot loaders that a first-slot ad exists, so theirs is
                    // deferred as pending.
                    interstitialLoaded = true;
                    interstitialAd0.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Records the close time that showInterstitialIfDue measures its 4000
                            // ms gap from.
                            lastAdTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Show failure falls to step 1, so a Vungle interstitial is preloaded
                            // in place of this one when Vungle is enabled.
                            showInterstitialAt(activity, stepOne);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Load failure also drops to step 1; with Vungle disabled the chain stops and
                    // nothing is preloaded.
                    showInterstitialAt(activity, stepOne);
                }
            });
        }
    }

    /**
     * Same 100 ms polling as the AdMob variant, gated on vungleReady from the Vungle init
     * callback.
     */
    private void waitAndLoadVungleInterstitial0(Activity activity) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper initInter0Vungle isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper initInter0Vungle initInter0Vungle");
                    loadVungleInterstitial0(activity);
                }
                else {
                    mainHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    private void loadVungleInterstitial0(Activity activity) {
        Vungle.loadAd(AdConfigHelper.getVungleInter(DenaApplication.database,context), new LoadAdCallback() {
            @Override
            public void onError(String s, VungleException e) {
                // Step 2 ends the first-slot chain, so a Vungle load error leaves nothing
                // preloaded.
                showInterstitialAt(activity, stepTwo);
            }
            @Override
            public void onAdLoad(String s) {
                // Only marks the ad as loaded. Playback happens later in showInterstitialAd once
                // canPlayAd reports the placement ready.
                interstitialLoaded = true;
            }
        });
    }


    /**
     * Second-slot counterpart of the first-slot wait; the listener is carried through so every
     * outcome can resume the caller.
     */
    private void waitAndLoadAdmobInterstitial1(Activity activity, OnAdClosedListener listener) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper initInter1Admob isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper initInter1Admob admob initialized");
                    loadAdmobInterstitial1(activity, listener);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void loadAdmobInterstitial1(Activity activity, OnAdClosedListener listener) {
        // When the second slot already holds an ad, no load starts and this path never calls the
        // listener.
        if(interstitialAd1 == null) {
            InterstitialAd.load(context, AdConfigHelper.getAdmobFull2(DenaApplication.database,context), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd1 = ad;
                    // With no first-slot ad loaded, the second-slot ad shows at once. Otherwise it
                    // waits as pending for showInterstitialIfDue, which applies the 4000 ms
                    // spacing.
                    if (!interstitialLoaded) {
                        fullscreenShown = true;
                        interstitialAd1.show(activity);
                    }
                    else {
                        pendingAdFlag = true;
                    }
                    // The callback routes the dismissal and show-failure outcomes back to the
                    // caller's listener.
                    interstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Hands control back to the caller once the user closes the ad.
                            listener.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Show failure moves to step 1: Vungle if enabled, otherwise the
                            // listener runs at once from showInterstitialThenAt.
                            showInterstitialThenAt(activity, listener, stepOne);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Load failure takes the same step 1 fallback, so the caller still gets its
                    // listener if Vungle is off.
                    showInterstitialThenAt(activity, listener, stepOne);
                }
            });
        }
    }

    /**
     * Polls vungleReady every 100 ms before loading the second slot through Vungle.
     */
    private void waitAndLoadVungleInterstitial1(Activity activity, OnAdClosedListener listener) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper initInter1Vungle isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper initInter۱Vungle initInter1Vungle");
                    loadVungleInterstitial1(activity, listener);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void loadVungleInterstitial1(Activity activity, OnAdClosedListener listener) {
        Vungle.loadAd(AdConfigHelper.getVungleInter(DenaApplication.database,context), new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                // The same defer rule as the AdMob second slot: play now only when no first-slot
                // ad is loaded.
                if (!interstitialLoaded) {
                    if (Vungle.canPlayAd(AdConfigHelper.getVungleInter(DenaApplication.database,context))) {
                        fullscreenShown = true;
                        // The play callback's i() calls the listener when the ad ends, and onError
                        // when it cannot play. Its other callbacks do nothing.
                        Vungle.playAd(AdConfigHelper.getVungleInter(DenaApplication.database,context), null, new PlayAdCallback() {
                            @Override
                            public void onError(String s, VungleException e) {
                                listener.onAdClosed();
                            }
                            @Override
                            public void b(String s) {
                            }
                            @Override
                            public void c(String s) {
                            }
                            @Override
                            public void d(String s) {
                            }
                            @Override
                            public void e(String s) {
                            }
                            @Override
                            public void onAdEnd(String s, boolean b, boolean b1) {
                            }
                            @Override
                            public void g(String s) {
                            }
                            @Override
                            public void h(String s) {
                            }
                            @Override
                            public void i(String s) {
                                listener.onAdClosed();
                            }
                        });
                    }
                }
                else {
                    // Parked for showInterstitialIfDue, which plays it through
                    // showInterstitialNow.
                    pendingAdFlag = true;
                }
            }

            @Override
            public void onError(String s, VungleException e) {
                // A load error passes step 2, so the chain ends and runs the listener.
                showInterstitialThenAt(activity, listener, stepTwo);
            }
        });
    }

    /**
     * Starts Vungle with the stored app id. It does nothing when Vungle is disabled, so
     * vungleReady stays false and the Vungle pollers keep waiting.
     */
    private void initVungle() {
        AppLogger.log("adshelper initVungle");
        if(!vungleEnabled)
            return;

        AppLogger.log("adshelper initVungle 1");

        Vungle.init(AdConfigHelper.getVungleAppId(DenaApplication.database,context), context, new InitCallback() {
            @Override
            public void onError(VungleException exception) {
                AppLogger.log("adshelper initVungle error" + exception.getMessage());
                AppLogger.log("adshelper initVungle error" + exception.toString());
                // A failed init leaves the flag false, so pending Vungle waiters keep re-posting.
                vungleReady = false;
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                AppLogger.log("adshelper initVungle onAutoCacheAdAvailable");
            }

            @Override
            public void onSuccess() {
                AppLogger.log("adshelper initVungle initialized");
                // Releases every waitAndLoad and waitAndShow Vungle poller on its next 100 ms
                // tick.
                vungleReady = true;
            }
        });
    }

    /**
     * Runs once AdMob finishes initializing. It sets the flag the AdMob pollers wait on, applies
     * the request configuration and logs the configured unit ids.
     */
    private void onAdmobInitialized(InitializationStatus initializationStatus) {
        admobReady = true;
        // Registers these fixed ids as test devices through RequestConfiguration, which applies to
        // requests made after it is set.
        List<String> testDeviceIds = Arrays.asList("531C321D0CFECA4B34816E13C7C2621E", "B3AF6AC3E4AD28AA64E991F4E7158487");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // Logs each configured AdMob id from the stored config, one per line.
        AppLogger.log("Ads Token1 " + AdConfigHelper.getAdmobAppId(DenaApplication.database,context));
        AppLogger.log("Ads Token2 " + AdConfigHelper.getAdmobFull1(DenaApplication.database,context));
        AppLogger.log("Ads Token3 " + AdConfigHelper.getAdmobFull2(DenaApplication.database,context));
        AppLogger.log("Ads Token4 " + AdConfigHelper.getAdmobFull3(DenaApplication.database,context));
        AppLogger.log("Ads Token5 " + AdConfigHelper.getAdmobNative1(DenaApplication.database,context));
        AppLogger.log("Ads Token6 " + AdConfigHelper.getAdmobNative2(DenaApplication.database,context));
    }

    /**
     * Target of the delayed branch in showInterstitialIfDue. It goes straight to
     * showInterstitialNow without re-checking pendingAdFlag or fullscreenShown.
     */
    private void showInterstitialDirect(Activity activity) {
        showInterstitialNow(activity);
    }

    /**
     * Fills the first rectangle slot with a loaded native ad. A null ad or layout ends here with
     * no fallback.
     */
    private void onNativeAdLoaded0(RelativeLayout adLayout, Activity activity, NativeAd nativeAd) {
        Log.e("testAds","ad loaded");
        if(nativeAd == null)
            return;

        if(adLayout == null)
            return;

        // Inflated with no parent, so the view gets its layout params only when it is added to
        // adLayout below.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        nativeAdHelper0.populate(nativeAd, adView);

        if(adView != null) {
            // Clears earlier content so the slot holds only this ad view.
            adLayout.removeAllViews();
            adLayout.addView(adView);
        }
        else
            showRectAd0(activity, adLayout, 1);
    }

    /**
     * Second rectangle slot. Unlike the first, any exception from inflating or populating is
     * caught and printed, so a layout problem leaves the slot empty instead of throwing.
     */
    private void onNativeAdLoaded1(RelativeLayout adLayout, Activity activity, NativeAd nativeAd) {
        Log.e("testAds","ad loaded");
        if(nativeAd == null)
            return;

        if(adLayout == null)
            return;

        try {
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
            nativeAdHelper1.populate(nativeAd, adView);

            adLayout.removeAllViews();
            if (adView != null)
                adLayout.addView(adView);
            else
                showRectAd1(activity, adLayout, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Polls admobReady every 100 ms, then builds and loads an AdMob banner into adLayout.
     */
    private void waitAndShowAdmobBanner0(Activity activity, LinearLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showBanner0 isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper showBanner0 admob initialized");
                    showAdmobBanner0(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }



    /**
     * Creates a new AdView, places it in adLayout and starts a load. A load failure falls to step
     * 1 of showBannerWithFallback.
     */
    private void showAdmobBanner0(Activity activity, LinearLayout adLayout) {
        AdView bannerAdView = new AdView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerAdView.setLayoutParams(params);
        // The unit id comes from getAdmobNative1 in the stored config.
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId(AdConfigHelper.getAdmobNative1(DenaApplication.database, context));
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed banner moves to step 1, so the first Vungle banner placement is tried
                // if Vungle is enabled.
                showBannerWithFallback(activity, adLayout, stepOne);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // With a null layout the AdView is built but never attached or loaded.
        if(adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(bannerAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                // Exceptions thrown while starting the request are printed and swallowed;
                // asynchronous failures arrive through onAdFailedToLoad above.
                bannerAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls vungleReady every 100 ms, then loads the first Vungle banner placement.
     */
    private void waitAndShowVungleBanner0(Activity activity, LinearLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showBanner0 isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper showBanner0 initInter0Vungle");
                    showVungleBanner0(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Loads the getVungleBanner placement, attaches the banner once it is playable, and drops to
     * step 2 on error or a null banner.
     */
    private void showVungleBanner0(Activity activity, LinearLayout adLayout) {
        AppLogger.log("vungle showBanner0Vungle");
        AppLogger.log("vungle load banner");
        // The play events here only write log lines and never change state.
        PlayAdCallback adEventListener = new PlayAdCallback() {
            @Override
            public void onError(String s, VungleException e) {
                AppLogger.log("vungle onError");
            }

            @Override
            public void b(String s) {
                AppLogger.log("vungle onAdViewed");
            }

            @Override
            public void c(String s) {
                AppLogger.log("vungle onAdStart");
            }

            @Override
            public void d(String s) {
                AppLogger.log("vungle onAdClick");
            }

            @Override
            public void e(String s) {

            }

            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {
                AppLogger.log("vungle onAdEnd");
            }

            @Override
            public void g(String s) {
                AppLogger.log("vungle onAdRewarded");
            }

            @Override
            public void h(String s) {
                AppLogger.log("vungle onAdLeftApplication");
            }

                @Override
            public void i(String s) {
                AppLogger.log("vungle onAdEnd");
            }
        };


        // The banner is fetched and attached only when canPlayAd reports the placement playable
        // after loading.
        LoadAdCallback loadAdCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                AppLogger.log("vungle onAdLoad");
                if (Banners.canPlayAd(AdConfigHelper.getVungleBanner(DenaApplication.database, context), AdConfig.AdSize.BANNER)) {
                    VungleBanner banner = Banners.getBanner(AdConfigHelper.getVungleBanner(DenaApplication.database,context), AdConfig.AdSize.BANNER, adEventListener);
                    if (adLayout != null) {
                        // Add the VungleBanner to your view hierarchy to start getting ads.
                        if(banner !=null){
                            adLayout.addView(banner);
                            adLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            // Step 2 passes both branches of showBannerWithFallback, so the banner
                            // chain stops here.
                            showBannerWithFallback(activity, adLayout, stepTwo);
                        }
                    }
                }
            }
            @Override
            public void onError(String s, VungleException h) {
                AppLogger.log("vungle onError " + s + " " + h.toString());
                showBannerWithFallback(activity,adLayout, stepTwo);
            }
        };
        // Starts the asynchronous load; all outcomes arrive in loadAdCallback.
        Banners.loadBanner(AdConfigHelper.getVungleBanner(DenaApplication.database,context), AdConfig.AdSize.BANNER, loadAdCallback); // you will get results in load callback
    }

    /**
     * Shows through the same showAdmobBanner0 path as the first banner, so its failure falls back
     * through showBannerWithFallback to the first Vungle banner placement.
     */
    private void waitAndShowAdmobBanner1(Activity activity, LinearLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showBanner0 isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper showBanner0 admob initialized");
                    showAdmobBanner0(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }
    /**
     * Polls vungleReady every 100 ms, then loads the second Vungle banner placement through
     * showVungleBanner1.
     */
    private void waitAndShowVungleBanner1(Activity activity, LinearLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showBanner0 isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper showBanner0 initInter0Vungle");
                    showVungleBanner1(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Same flow as showVungleBanner0, but every lookup uses the getVungleBanner1 placement id.
     */
    private void showVungleBanner1(Activity activity, LinearLayout adLayout) {
        AppLogger.log("vungle showBanner0Vungle");
        AppLogger.log("vungle load banner");
        PlayAdCallback adEventListener = new PlayAdCallback() {
            @Override
            public void onError(String s, VungleException e) {
                AppLogger.log("vungle onError");
            }

            @Override
            public void b(String s) {
                AppLogger.log("vungle onAdViewed");
            }

            @Override
            public void c(String s) {
                AppLogger.log("vungle onAdStart");
            }

            @Override
            public void d(String s) {
                AppLogger.log("vungle onAdClick");
            }

            @Override
            public void e(String s) {

            }

            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {
                AppLogger.log("vungle onAdEnd");
            }

            @Override
            public void g(String s) {
                AppLogger.log("vungle onAdRewarded");
            }

            @Override
            public void h(String s) {
                AppLogger.log("vungle onAdLeftApplication");
            }

            @Override
            public void i(String s) {
                AppLogger.log("vungle onAdEnd");
            }
        };


        LoadAdCallback loadAdCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                AppLogger.log("vungle onAdLoad");
                if (Banners.canPlayAd(AdConfigHelper.getVungleBanner1(DenaApplication.database, context), AdConfig.AdSize.BANNER)) {
                    VungleBanner banner = Banners.getBanner(AdConfigHelper.getVungleBanner1(DenaApplication.database,context), AdConfig.AdSize.BANNER, adEventListener);
                    if (adLayout != null) {
                        // Add the VungleBanner to your view hierarchy to start getting ads.
                        if(banner != null){
                            adLayout.addView(banner);
                            adLayout.setVisibility(View.VISIBLE);
                        }
                        else
                            showBannerWithFallback(activity, adLayout, 2);
                    }
                }
            }

            @Override
            public void onError(String s, VungleException h) {
                AppLogger.log("vungle onError " + s + " " + h.toString());
                // The literal 2 equals stepTwo, so the chain ends here just as it does for the
                // first banner.
                showBannerWithFallback(activity,adLayout, 2);
            }
        };
        Banners.loadBanner(AdConfigHelper.getVungleBanner1(DenaApplication.database,context), AdConfig.AdSize.BANNER, loadAdCallback); // you will get results in load callback
    }

    /**
     * Polls vungleReady every 100 ms before loading the first Vungle rectangle.
     */
    private void waitAndShowVungleRect0(Activity activity, RelativeLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showRectAd0Vungle isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper showRectAd0Vungle initRect0Vungle");
                    showVungleRect0(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Loads the first Vungle rectangle placement and adds it as a muted MREC banner. The play
     * callback is empty, so play-time errors cause no fallback.
     */
    private void showVungleRect0(Activity activity, RelativeLayout adLayout) {
        PlayAdCallback adEventListener = new PlayAdCallback() {
            @Override
            public void onError(String s, VungleException e) {
            }
            @Override
            public void b(String s) {
            }
            @Override
            public void c(String s) {
            }
            @Override
            public void d(String s) {
            }
            @Override
            public void e(String s) {
            }
            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {
            }
            @Override
            public void g(String s) {
            }
            @Override
            public void h(String s) {
            }

            @Override
            public void i(String s) {
            }
        };
        Vungle.loadAd(AdConfigHelper.getVungleRect(DenaApplication.database,context), new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                // The placement is loaded with loadAd and then rendered through Banners with an
                // MREC-size config, muted.
                BannerAdConfig adConfig = new BannerAdConfig();
                adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                adConfig.setMuted(true);
                VungleBanner rectAd = Banners.getBanner(AdConfigHelper.getVungleRect(DenaApplication.database,context), adConfig, adEventListener);
                // Both the banner and the layout must be present; otherwise nothing is added and
                // no fallback runs.
                if(rectAd!=null && adLayout != null) {
                    adLayout.addView(rectAd);
                    adLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s, VungleException e) {
                // Step 2 makes showRectAd0 do nothing, ending the rectangle chain.
                showRectAd0(activity, adLayout, stepTwo);
            }
        });
    }

    /**
     * First rectangle chain. At step 0 the AdMob native path runs when AdMob is enabled and the
     * roll passes; otherwise, up to step 1, Vungle runs when enabled. A null activity stops the
     * chain.
     */
    private void showRectAd0(Activity activity, RelativeLayout adLayout, int step) {
        if(activity == null)
            return;
        if(step <= 0 && admobEnabled && rollAdChance())
            waitAndShowAdmobRect0(activity, adLayout);
        else if(step <= 1 && vungleEnabled)
            waitAndShowVungleRect0(activity, adLayout);
    }

    /**
     * Polls admobReady every 100 ms, then requests a native ad for the first rectangle.
     */
    private void waitAndShowAdmobRect0(Activity activity, RelativeLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showRectAd0Admob isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper showRectAd0Admob admob initialized");
                    loadAdmobNativeRect0(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Builds a fresh helper on every load; onNativeAdLoaded0 reads this field when the ad arrives,
     * so the latest load's helper is the one used.
     */
    private void loadAdmobNativeRect0(Activity activity, RelativeLayout adLayout) {
        nativeAdHelper0 = new NativeAdHelper();
        String adId = AdConfigHelper.getAdmobNative3(DenaApplication.database,activity);
        // The unit id comes from getAdmobNative3, the same one the second rectangle uses.
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(ad -> onNativeAdLoaded0(adLayout, activity, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        AppLogger.log("testAds " + adError.getCode());
                        AppLogger.log("testAds " + adError.getCause());
                        AppLogger.log("testAds " + adError.getResponseInfo());
                        AppLogger.log(adError.getMessage());
                        // A native load failure moves to step 1, which tries the first Vungle
                        // rectangle if Vungle is enabled.
                        showRectAd0(activity, adLayout, stepOne);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // Exceptions thrown while starting the request are printed; load errors still arrive in
        // onAdFailedToLoad.
        try {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second rectangle chain, with the same step rules as showRectAd0 but using the *Rect1 loaders
     * and placements.
     */
    private void showRectAd1(Activity activity, RelativeLayout adLayout, int step) {
        if(activity == null)
            return;
        if(step <= 0 && admobEnabled && rollAdChance())
            waitAndShowAdmobRect1(activity, adLayout);
        else if(step <= 1 && vungleEnabled)
            waitAndShowVungleRect1(activity, adLayout);
    }

    /**
     * Polls admobReady every 100 ms, then requests a native ad for the second rectangle.
     */
    private void waitAndShowAdmobRect1(Activity activity, RelativeLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showRectAd1Admob isAdmobInitialized");
                if (admobReady) {
                    AppLogger.log("adshelper showRectAd1Admob admob initialized");
                    loadAdmobNativeRect1(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Fresh helper per load, read later by onNativeAdLoaded1.
     */
    private void loadAdmobNativeRect1(Activity activity, RelativeLayout adLayout) {
        nativeAdHelper1 = new NativeAdHelper();
        String adId = AdConfigHelper.getAdmobNative3(DenaApplication.database,activity);
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(ad -> onNativeAdLoaded1(adLayout, activity, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        AppLogger.log("testAds " + adError.getCode());
                        AppLogger.log("testAds " + adError.getCause());
                        AppLogger.log("testAds " + adError.getResponseInfo());
                        AppLogger.log(adError.getMessage());
                        // Failure falls to the second Vungle rectangle at step 1.
                        showRectAd1(activity, adLayout, stepOne);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        try {
            adLoader.loadAd(new AdRequest.Builder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Polls vungleReady every 100 ms before loading the second Vungle rectangle.
     */
    private void waitAndShowVungleRect1(Activity activity, RelativeLayout adLayout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("adshelper showRectAd1Vungle isVungleInitialized");
                if (vungleReady) {
                    AppLogger.log("adshelper showRectAd1Vungle initRect1Vungle");
                    showVungleRect1(activity, adLayout);
                }
                else
                    mainHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Like showVungleRect0 but for the getVungleRect1 placement. Here both a load error and a play
     * error call the chain with step 2, which ends it.
     */
    private void showVungleRect1(Activity activity, RelativeLayout adLayout) {
        PlayAdCallback adEventListener = new PlayAdCallback() {
            @Override
            public void onError(String s, VungleException e) {
                // Step 2 ends the chain without another attempt.
                showRectAd1(activity, adLayout, stepTwo);
            }
            @Override
            public void b(String s) {
            }
            @Override
            public void c(String s) {
            }
            @Override
            public void d(String s) {
            }
            @Override
            public void e(String s) {
            }
            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {
            }
            @Override
            public void g(String s) {
            }
            @Override
            public void h(String s) {
            }

            @Override
            public void i(String s) {
            }
        };
        Vungle.loadAd(AdConfigHelper.getVungleRect1(DenaApplication.database,context), new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                BannerAdConfig adConfig = new BannerAdConfig();
                adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                adConfig.setMuted(true);
                VungleBanner rectAd = Banners.getBanner(AdConfigHelper.getVungleRect1(DenaApplication.database,context), adConfig, adEventListener);
                if(rectAd!=null && adLayout != null) {
                    adLayout.addView(rectAd);
                    adLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s, VungleException e) {
                showRectAd1(activity, adLayout, stepTwo);
            }
        });
    }

    /**
     * Only preloads the first slot; the ad appears when showInterstitialAd is called later.
     */
    public void showInterstitial(Activity activity) {
        showInterstitialAt(activity, stepZero);
    }

    /**
     * With step 2 or more, or with both networks disabled, this does nothing. A step of 1 skips
     * AdMob even when it is enabled.
     */
    public void showInterstitialAt(Activity activity, int step) {
        if(activity == null)
            return;
        if(step <= 0 && admobEnabled && rollAdChance())
            waitAndLoadAdmobInterstitial0(activity);
        else if(step <= 1 && vungleEnabled)
            waitAndLoadVungleInterstitial0(activity);
    }

    /**
     * Loads the second slot and runs the listener when that ad closes. It may show immediately or
     * be deferred as pending; when no network is left to try, the listener runs at once.
     */
    public void showInterstitialThen(Activity activity, OnAdClosedListener listener) {
        showInterstitialThenAt(activity, listener, stepZero);
    }

    /**
     * Example: at step 0 with AdMob enabled and a roll of 45 against a stored 30, the roll fails
     * and Vungle loads instead; with Vungle also disabled the listener runs at once. A null
     * activity returns before the listener is called.
     */
    public void showInterstitialThenAt(Activity activity, OnAdClosedListener listener, int step) {
        if(activity == null)
            return;
        if(step <= 0 && admobEnabled && rollAdChance())
            waitAndLoadAdmobInterstitial1(activity, listener);
        else if(step <= 1 && vungleEnabled)
            waitAndLoadVungleInterstitial1(activity, listener);
        else
            listener.onAdClosed();
    }

    /**
     * Banner chain used as the fallback target from banner failures. The AdMob branch is gated on
     * admobEnabled and both branches use the first banner placements.
     */
    public void showBannerWithFallback(Activity activity, LinearLayout adWrapper, int step) {
        if(activity == null) {
            AppLogger.log("showBanner0 activity null");
            return;
        }
        if(adWrapper == null) {
            AppLogger.log("showBanner0 adWrapper null");
            return;
        }
        AppLogger.log("showBanner0 start");
        if(step <= 0 && admobEnabled && rollAdChance())
            waitAndShowAdmobBanner0(activity, adWrapper);
        else if(step <= 1 && vungleEnabled)
            waitAndShowVungleBanner0(activity, adWrapper);
    }

    /**
     * Public banner entry, starting showBannerAt at step 0.
     */
    public void showBanner(Activity activity, LinearLayout adWrapper) {
        showBannerAt(activity, adWrapper, stepZero);
    }

    /**
     * Entry banner chain that uses the second Vungle banner placement. The AdMob branch here
     * checks admobReady, so before AdMob finishes initializing the roll is skipped and Vungle is
     * tried directly.
     */
    public void showBannerAt(Activity activity, LinearLayout adWrapper, int step) {
        if(activity == null) {
            AppLogger.log("showBanner0 activity null");
            return;
        }
        if(adWrapper == null) {
            AppLogger.log("showBanner0 adWrapper null");
            return;
        }
        AppLogger.log("showBanner0 start");
        if(step <= 0 && admobReady && rollAdChance())
            waitAndShowAdmobBanner1(activity, adWrapper);
        else if(step <= 1 && vungleEnabled)
            waitAndShowVungleBanner1(activity, adWrapper);
    }

    /**
     * Shows a loaded first-slot AdMob ad if one exists, otherwise a playable Vungle interstitial.
     * When neither is ready, it retries every 100 ms while the activity is open and a network is
     * enabled.
     */
    public void showInterstitialAd(final Activity activity) {
        // Set once either network starts an ad, so the Vungle branch and the retry below are
        // skipped.
        boolean done = false;
        // An ad shows once, so the slot is cleared after showing and the next showInterstitial
        // loads a fresh one.
        if(admobEnabled && interstitialAd0 != null && interstitialLoaded) {
            // Shows the preloaded first-slot AdMob ad; its close time is recorded by the dismissal
            // callback set at load.
            interstitialAd0.show(activity);
            interstitialAd0 = null;
            done = true;
        }
        // Falls back to a Vungle interstitial only when nothing has been shown and the placement
        // is playable right now.
        if(vungleEnabled && !done && Vungle.canPlayAd(AdConfigHelper.getVungleInter(DenaApplication.database,context))) {
            Vungle.playAd(AdConfigHelper.getVungleInter(DenaApplication.database,context), null, new PlayAdCallback() {
                @Override
                public void onError(String s, VungleException e) {
                }
                @Override
                public void b(String s) {
                }
                @Override
                public void c(String s) {
                }
                @Override
                public void d(String s) {
                }
                @Override
                public void e(String s) {
                }
                @Override
                public void onAdEnd(String s, boolean b, boolean b1) {
                }
                @Override
                public void g(String s) {
                }
                @Override
                public void h(String s) {
                }
                @Override
                public void i(String s) {
                    // Records the close time for the 4000 ms spacing in showInterstitialIfDue.
                    lastAdTime = System.currentTimeMillis();
                }
            });
            done = true;
        }
        // The retry stops once the activity is null, finishing or destroyed, or when both networks
        // are disabled, so the poll cannot outlive the screen.
        if(!done && activity != null && !activity.isFinishing() && !activity.isDestroyed() && (admobEnabled || vungleEnabled)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd(activity);
                }
            }, 100);
        }
    }

    /**
     * Shows a pending second-slot ad, spaced at least 4000 ms after lastAdTime. It returns early
     * unless an ad is pending and no second-slot ad has been shown yet.
     */
    public void showInterstitialIfDue(Activity activity) {
        if(!pendingAdFlag)
            return;
        if(fullscreenShown)
            return;
        // With lastAdTime still 0 the difference is the whole epoch time, so a first ad shows
        // immediately.
        if(System.currentTimeMillis() - lastAdTime > 4000)
            showInterstitialNow(activity);
        else {
            // Example: if the last ad closed 1500 ms ago, the delay is 4000 - 1500 = 2500 ms, so
            // the show lands exactly 4000 ms after the close.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                showInterstitialDirect(activity);
            }, 4000 - (System.currentTimeMillis() - lastAdTime));
        }
    }

    /**
     * Plays the second-slot AdMob ad if it exists, otherwise a playable Vungle interstitial; if
     * neither is ready, it retries through showInterstitialIfDue after 100 ms.
     */
    public void showInterstitialNow(Activity activity) {
        boolean done = false;
        // The second-slot AdMob ad takes priority; its dismissal runs the listener given when it
        // was loaded.
        if(admobEnabled && interstitialAd1 != null) {
            interstitialAd1.show(activity);
            done = true;
        }
        if(vungleEnabled && !done && Vungle.canPlayAd(AdConfigHelper.getVungleInter(DenaApplication.database,context))) {
            Vungle.playAd(AdConfigHelper.getVungleInter(DenaApplication.database,context), null, new PlayAdCallback() {
                @Override
                public void onError(String s, VungleException e) {
                }
                @Override
                public void b(String s) {
                }
                @Override
                public void c(String s) {
                }
                @Override
                public void d(String s) {
                }
                @Override
                public void e(String s) {
                }
                @Override
                public void onAdEnd(String s, boolean b, boolean b1) {
                }
                @Override
                public void g(String s) {
                }
                @Override
                public void h(String s) {
                }
                @Override
                public void i(String s) {
                    lastAdTime = System.currentTimeMillis();
                }
            });
            done = true;
        }
        // Once set, further showInterstitialIfDue calls return early, so the pending ad shows at
        // most once through that path.
        if(done)
            fullscreenShown = true;
        // Retries through showInterstitialIfDue rather than calling itself, so the pending and
        // shown flags are checked again on each 100 ms tick.
        if(!done && activity != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitialIfDue(activity);
                }
            }, 100);
        }
    }

    /**
     * Public entry for the first rectangle slot, starting its chain at step 0.
     */
    public void showRectAd(Activity activity, RelativeLayout adWrapper) {
        showRectAd0(activity, adWrapper, stepZero);
    }

    /**
     * Public entry for the second rectangle slot, starting its chain at step 0.
     */
    public void showRectAdAt(Activity activity, RelativeLayout adWrapper) {
        showRectAd1(activity, adWrapper, stepZero);
    }
}
