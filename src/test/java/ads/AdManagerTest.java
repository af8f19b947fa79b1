/*
 * Robolectric tests of AdManager's config download, banner, interstitial and rectangle ads, run
 * against a local BackendServer. Before each test, the API client and AdManager singletons are
 * reset and the ad host setting is pointed at the backend, so each getInstance starts fresh with
 * whatever config the test stored. The tests use run(...) to let queued work proceed before
 * asserting. Between sub-cases within one test, the AdManager singleton is reset again, so the new
 * stored config is read.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppSetup.run;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.api.ApiClient;
import app.settings.AdConfigHelper;
import backend.BackendServer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.vungle.warren.VungleBanner;
import dev.darwinsoft.denavpn.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** The key getAdConfig reads; saveAdConfig writes another (see README, hidden strings). */
    private static final String AD_CONFIG_KEY = StringDecryptor.decrypt(-2865074783731L);
    /**
     * Where AdManager saves the config it downloads; refreshStoresTheConfigFromTheStoredHost polls
     * it.
     */
    private static final String SAVED_AD_CONFIG_KEY = StringDecryptor.decrypt(-5764177708531L);
    /**
     * The settings key that holds the ad host; start() points it at the backend's "ads" path.
     */
    private static final String AD_HOST_KEY = StringDecryptor.decrypt(-3698298439155L);

    private BackendServer backend;
    private Activity activity;
    /**
     * Records listener runs in order, so tests can check both whether and when a listener ran.
     */
    private final List<String> closed = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = BackendServer.start();
        ApiClient.baseUrl = backend.url();
        // Cleared so that ApiClient builds a new service on the backend's fresh URL instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(ApiClient.class, "service", null);
        // Cleared so that getInstance constructs a new manager that reads the settings stored for
        // this test.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AdConfigHelper.upsertSetting(DenaApplication.database, AD_HOST_KEY, backend.url() + "ads");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // Each test starts its own backend in start(), so each must be closed here.
        backend.close();
    }

    /** Stores an ad config with the given networks on and AdMob's ids (banner, native) as given. */
    private static void storeConfig(boolean admob, boolean vungle, String admobId) {
        // The base JSON fills in the Vungle ids and an adTimeout of 100. All four AdMob ids are
        // then set to admobId, and an empty string makes AdMob loads fail, which exercises the
        // fallback.
        AdConfig2 config = new Gson().fromJson("{\"admobAppId\":\"app\",\"vungleAppId\":\"vapp\",\"vungleBanner\":\"vb\","
                + "\"vungleBanner1\":\"vb1\",\"vungleInter\":\"vi\",\"vungleRect\":\"vr\",\"vungleRect1\":\"vr1\",\"adTimeout\":100}", AdConfig2.class);
        config.admobFull1 = config.admobFull2 = config.admobNative1 = config.admobNative3 = admobId;
        // videoEnabled gates AdMob and interstitialEnabled gates Vungle, matching the admob and
        // vungle parameters.
        config.videoEnabled = admob ? 1 : 0;
        config.interstitialEnabled = vungle ? 1 : 0;
        AdConfigHelper.upsertSetting(DenaApplication.database, AD_CONFIG_KEY, new Gson().toJson(config));
    }

    @Test
    public void refreshStoresTheConfigFromTheStoredHost() throws Exception {
        AdManager.getInstance(activity);
        // Polls at most 200 times with run(10) until the downloaded config has been saved.
        for (int i = 0; i < 200 && DenaApplication.database.settingDao().getValue(SAVED_AD_CONFIG_KEY) == null; i++) {
            run(10);
        }
        AdConfig2 saved = new Gson().fromJson(DenaApplication.database.settingDao().getValue(SAVED_AD_CONFIG_KEY), AdConfig2.class);
        assertEquals("vungle-inter", saved.vungleInter);
        // Exactly one request, to /ads, shows that the stored host was used and was not retried.
        assertEquals(List.of("/ads"), backend.requests());
    }

    @Test
    public void aFailingHostIsRetriedOnceOnTheOther() throws Exception {
        // Replaces the host with one whose request fails, so the manager must turn to the other
        // host.
        AdConfigHelper.upsertSetting(DenaApplication.database, AD_HOST_KEY, StringDecryptor.decrypt(-3754133014003L));
        AdManager.getInstance(activity);
        for (int i = 0; i < 200 && backend.requests().size() < 2; i++) {
            run(10);
        }
        // The extra wait gives a third request time to arrive; the assert below expects exactly
        // two, in order.
        run(300);
        assertEquals(List.of("/api/" + StringDecryptor.decrypt(-3968881378803L), "/api/" + StringDecryptor.decrypt(-3775607850483L)),
                backend.requests());
    }

    @Test
    public void bannerComesFromAdmobOrFallsThroughToVungle() throws Exception {
        storeConfig(true, true, "admob-unit");
        LinearLayout wrapper = new LinearLayout(activity);
        AdManager ads = AdManager.getInstance(activity);
        run(300);
        ads.showBanner(activity, wrapper);
        run(500);
        // With AdMob on and a unit id set, the banner is an AdView, and its first child shows the
        // text "Ad".
        assertTrue(wrapper.getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((TextView) ((AdView) wrapper.getChildAt(0)).getChildAt(0)).getText().toString());

        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        storeConfig(true, true, "");
        LinearLayout fallback = new LinearLayout(activity);
        ads = AdManager.getInstance(activity);
        run(300);
        ads.showBanner(activity, fallback);
        run(800);
        // With an empty AdMob id, the load fails and a VungleBanner ends up as the wrapper's last
        // child.
        assertTrue(fallback.getChildAt(fallback.getChildCount() - 1) instanceof VungleBanner);

        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        storeConfig(false, false, "admob-unit");
        LinearLayout none = new LinearLayout(activity);
        ads = AdManager.getInstance(activity);
        run(300);
        ads.showBanner(activity, none);
        run(800);
        // With both networks off, no view is added.
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void interstitialsShowLoadedAdsAndSpaceThePendingOne() throws Exception {
        storeConfig(true, false, "admob-unit");
        AdManager ads = AdManager.getInstance(activity);
        run(300);
        ads.showInterstitial(activity);
        run(300);
        // showInterstitial loaded an ad without the test asking to show one.
        assertTrue(ads.interstitialLoaded);
        ads.showInterstitialAd(activity);
        run(100);
        // Showing the loaded ad stamps lastAdTime.
        long first = ads.lastAdTime;
        assertTrue(first > 0);
        // The shown ad is used up: the next call waits for the fresh one showInterstitial loads.
        ads.showInterstitialAd(activity);
        run(300);
        assertEquals(first, ads.lastAdTime);
        // The 5 ms sleep ensures the next stamp differs from first on the millisecond clock.
        Thread.sleep(5);
        ads.showInterstitial(activity);
        run(300);
        long dismissedAt = ads.lastAdTime;
        // The later stamp shows the fresh ad was shown and dismissed after the first one.
        assertTrue(dismissedAt > first);

        ads.showInterstitialThen(activity, () -> closed.add("closed"));
        run(300);
        // Another ad is loaded, so this one waits as pending.
        assertTrue(ads.pendingAdFlag);
        assertTrue(closed.isEmpty());
        ads.showInterstitialIfDue(activity);
        // Due 4 s after the dismissal, on the real clock, waited for on the looper's.
        long due = 4000 - (System.currentTimeMillis() - dismissedAt);
        run(due - 1000);
        assertTrue(closed.isEmpty());
        run(2000);
        assertEquals(List.of("closed"), closed);
        assertTrue(ads.fullscreenShown);
    }

    @Test
    public void interstitialThenRunsItsListenerWhenTheAdCloses() throws Exception {
        storeConfig(false, true, "admob-unit");
        AdManager ads = AdManager.getInstance(activity);
        run(300);
        ads.showInterstitialThen(activity, () -> closed.add("closed"));
        run(500);
        // The listener runs only after the Vungle ad has shown and closed, and nothing stays
        // pending.
        assertEquals(List.of("closed"), closed);
        assertFalse(ads.pendingAdFlag);

        // With both networks off there is no ad to wait for: the listener runs at once.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        storeConfig(false, false, "admob-unit");
        ads = AdManager.getInstance(activity);
        run(300);
        ads.showInterstitialThen(activity, () -> closed.add("no ad"));
        // No run comes before this check, so the listener must have run synchronously inside
        // showInterstitialThen.
        assertEquals(List.of("closed", "no ad"), closed);
    }

    @Test
    public void theWaitForAFirstSlotAdEndsWithItsScreenOrWhenNoNetworkIsOn() throws Exception {
        storeConfig(true, false, "admob-unit");
        AdManager ads = AdManager.getInstance(activity);
        run(300);
        // An ad loaded after the waiting screen closed is not shown on it.
        ActivityController<Activity> closing = Robolectric.buildActivity(Activity.class).setup();
        ads.showInterstitialAd(closing.get());
        // The waiting screen is destroyed before the ad finishes loading.
        closing.pause().stop().destroy();
        run(300);
        ads.showInterstitial(activity);
        run(500);
        // lastAdTime is still 0, so no ad display was recorded, even after showInterstitial on the
        // live activity.
        assertEquals(0, ads.lastAdTime);

        // With both networks off nothing can come, so nothing waits.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        storeConfig(false, false, "admob-unit");
        ads = AdManager.getInstance(activity);
        run(300);
        ads.showInterstitialAd(activity);
        // A zero next-task time means nothing was posted to the main looper, so no wait was
        // scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void rectangleIsTheNativeAdOrVunglesMrecWhenAdmobIsOff() throws Exception {
        storeConfig(true, true, "admob-unit");
        RelativeLayout slot = new RelativeLayout(activity);
        AdManager ads = AdManager.getInstance(activity);
        run(300);
        ads.showRectAd(activity, slot);
        run(500);
        NativeAdView nativeView = (NativeAdView) slot.getChildAt(0);
        // With AdMob on, the rectangle is a NativeAdView whose ad_headline holds the ad's headline
        // "Ad".
        assertEquals("Ad", ((TextView) nativeView.findViewById(R.id.ad_headline)).getText().toString());

        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        storeConfig(false, true, "admob-unit");
        RelativeLayout second = new RelativeLayout(activity);
        ads = AdManager.getInstance(activity);
        run(300);
        ads.showRectAdAt(activity, second);
        run(500);
        // With AdMob off and Vungle on, showRectAdAt fills the slot with a VungleBanner.
        assertTrue(second.getChildAt(0) instanceof VungleBanner);
    }
}
