/*
 * Drives the update and promo check by launching MainActivity from the launcher intent against a
 * BackendServer, with the check's URL setting pointed at a chosen backend path. startWith counts
 * earlier requests to that path, runs the app until a new one arrives, then runs once more so the
 * answer's dialogs and banner get built. Tests cover the update dialog and its later and forced
 * forms, each promo offered once, the banner's image, title and link with a placeholder fallback,
 * and a failing check retried once.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppSetup.run;

import ads.DenaApplication;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.settings.AdConfigHelper;
import backend.BackendServer;
import de.blinkt.openvpn.activities.MainActivity;
import dev.darwinsoft.denavpn.R;
import dialog.AppAdDialog;
import dialog.InterstitialDialog;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import strings.StringDecryptor;
import testing.AppSetup;

/** The update and promo check as MainActivity's start runs it. */
@RunWith(RobolectricTestRunner.class)
public class PromoLoaderTest {

    /**
     * Setting key, decrypted at class load, that holds the URL the check requests.
     */
    private static final String UPDATE_URL_KEY = StringDecryptor.decrypt(-5141407450611L);

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start();
        AppSetup.pointAt(backend);
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    /** Starts the app from its launcher with the check pointed at path, until the check answered. */
    private MainActivity startWith(String path) throws InterruptedException {
        AdConfigHelper.upsertSetting(DenaApplication.database, UPDATE_URL_KEY, backend.url() + path);
        // Counting earlier requests to this path lets a repeated start in the same test wait for
        // its own request, not one left by a previous start.
        long asked = backend.requests().stream().filter(("/" + path)::equals).count();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Polls up to 100 times until the request count rises past the earlier count; the
        // run(1000) after it gives the answer time to be handled.
        for (int step = 0; step < 100 && backend.requests().stream().filter(("/" + path)::equals).count() == asked; step++) {
            run(100);
        }
        run(1000);
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The promo banner at the bottom of the activity's content, once its image arrived. */
    private static LinearLayout banner(MainActivity activity) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Polls until the last child of the content view is a LinearLayout, which is the form the
        // banner takes once added.
        for (int step = 0; step < 100 && !(content.getChildAt(content.getChildCount() - 1) instanceof LinearLayout); step++) {
            run(100);
        }
        return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void aNewerVersionOpensAnUpdateDialogThatBackCannotCancel() throws Exception {
        MainActivity activity = startWith("promos");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppAdDialog);
        assertEquals("A newer version is ready.", text(dialog, R.id.dialog_description));
        // A non-cancelable dialog cannot be closed with back, so the only ways out are its
        // buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_later).getVisibility());
        dialog.findViewById(R.id.dialog_update).performClick();
        // The update button starts an activity for a store details URI naming the app's package.
        assertEquals("market://details?id=dev.darwinsoft.denavpn", shadowOf(activity).getNextStartedActivity().getDataString());

        // Remind me later: no update dialog on the next start.
        dialog.findViewById(R.id.dialog_later).performClick();
        startWith("promos");
        // The latest dialog is still the same object, so the later choice kept the second start
        // from opening a new one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // A forced update has no way to put it off.
        startWith("promos-forced");
        // A forced update hides the later button altogether.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_later).getVisibility());
    }

    @Test
    public void withoutANewerVersionEachPromoIsOfferedOnceThenNoDialog() throws Exception {
        startWith("promos-current");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof InterstitialDialog);
        assertEquals("First promo", text(first, R.id.dialog_title));
        first.dismiss();
        startWith("promos-current");
        // Each start offers the next promo not yet shown. Once both have been shown, a third start
        // leaves the shown-dialog count unchanged.
        assertEquals("Second promo", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        int shown = ShadowDialog.getShownDialogs().size();
        startWith("promos-current");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theBannerShowsItsImageAndTitleAndATapOpensItsLink() throws Exception {
        MainActivity activity = startWith("promos");
        LinearLayout banner = banner(activity);
        assertEquals("Banner", ((TextView) banner.getChildAt(1)).getText().toString());
        // The loaded image is 64 wide and the placeholder 32, so the bitmap width tells which one
        // the banner shows.
        assertEquals(64, ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        banner.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(backend.url() + "banner", opened.getDataString());

        // An image that does not load gives way to the placeholder.
        MainActivity missing = startWith("promos-current");
        assertEquals(32, ((BitmapDrawable) ((ImageView) banner(missing).getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aFailedCheckIsAskedOnceMoreThenShowsNothing() throws Exception {
        startWith("error");
        // Exactly two requests to /error mean one retry, and an empty dialog list means the
        // failure shows nothing.
        assertEquals(List.of("/error", "/error"), backend.requests().stream().filter("/error"::equals).toList());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
