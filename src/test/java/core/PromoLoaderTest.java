package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.api.ApiClient;
import backend.BackendServer;
import dev.darwinsoft.denavpn.R;
import dialog.AppAdDialog;
import dialog.InterstitialDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoLoaderTest {

    private BackendServer backend;
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = BackendServer.start();
        ApiClient.baseUrl = backend.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    /** Builds the checker as MainActivity does, with a listener that records what it hears. */
    private PromoLoader check(String path, String fallbackPath, boolean proceed) throws InterruptedException {
        PromoLoader loader = new PromoLoader(activity).setTitle("Update available").setRemindLaterText("Later")
                .setCancelText("Cancel").setUpdateText("Update").setType(1).setCancelable(false).setShowIcon(true).setRequestCode(1006);
        loader.listener = new PromoListener() {
            @Override
            public void onResult(boolean success, boolean updateAvailable, String link, int version, String error) {
                results.add(success + " " + updateAvailable + " " + link + " " + version + " " + error);
            }

            @Override
            public void onProceed() {
                results.add("proceed");
            }
        };
        int before = results.size();
        loader.show(backend.url() + path, backend.url() + fallbackPath, proceed);
        for (int i = 0; i < 300 && results.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return loader;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogWhoseButtonOpensItsLink() throws Exception {
        check("promos", "promos", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppAdDialog);
        assertEquals("A newer version is ready.", text(dialog, R.id.dialog_description));
        assertEquals("true true market://details?id=dev.darwinsoft.denavpn 7 null", results.get(0));
        dialog.findViewById(R.id.dialog_update).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=dev.darwinsoft.denavpn", opened.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("proceed", results.get(1));
    }

    @Test
    public void aForcedUpdateCannotBeDismissedIntoTheApp() throws Exception {
        check("promos-forced", "promos-forced", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void withoutANewerVersionEachPromoIsOfferedOnce() throws Exception {
        check("promos-current", "promos-current", false);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof InterstitialDialog);
        assertEquals("First promo", text(first, R.id.dialog_title));
        first.dismiss();
        PromoLoader loader = check("promos-current", "promos-current", false);
        assertEquals("Second promo", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        assertTrue(loader.promoReady);
        check("promos-current", "promos-current", false);
        assertEquals("true false  6 null", results.get(2));
    }

    @Test
    public void aFailureIsRetriedOnceOnTheFallbackThenReported() throws Exception {
        check("error", "missing", false);
        assertEquals(List.of("/error", "/missing"), backend.requests());
        assertEquals("false false null 0 {\"message\":\"not found\"}", results.get(0));
    }

    @Test
    public void theBannerImageArrivesOrThePlaceholderStandsIn() throws Exception {
        PromoLoader loader = check("promos", "promos", false);
        for (int i = 0; i < 300 && loader.bannerImage == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(64, loader.bannerImage.getWidth());
        PromoLoader missing = check("promos-current", "promos-current", false);
        for (int i = 0; i < 300 && missing.bannerImage == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(missing.bannerImage);
        assertEquals(32, missing.bannerImage.getWidth());
    }
}
