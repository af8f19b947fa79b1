/*
 * Exercises the secondary screens under Robolectric against a local BackendServer: IP info, the
 * speed test and its web page, language choice, about with its terms and privacy pages, the
 * connected screen and the credentials popup. Each test builds its screen with launch, which runs
 * setup and then run(1000), and reads views through the data binding on the content root's first
 * child. Some tests point the app at error responses, through IpApiClient.baseUrl or a stored
 * setting, and then count the backend's logged request paths to check retries. After each test the
 * VPN service is stopped and the default locale is reset.
 */
package de.blinkt.openvpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppSetup.run;

import ads.DenaApplication;
import ads.ProfileLoader;
import ads.VpnProfile;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.api.IpApiClient;
import app.binding.ConnectedBinding;
import app.binding.IpInfoBinding;
import app.binding.LanguageListBaseBinding;
import app.binding.SpeedTestActivityBinding;
import app.binding.TermsBinding;
import app.binding.WebViewBinding;
import app.settings.AdConfigHelper;
import backend.BackendServer;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.CredentialsDialogHelper;
import de.blinkt.openvpn.core.OpenVPNService;
import dev.darwinsoft.denavpn.R;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import strings.StringDecryptor;
import testing.AppSetup;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        // Every test gets its own backend, with the app pointed at it before any screen is
        // launched, and with no VPN service left running.
        backend = BackendServer.start();
        AppSetup.pointAt(backend);
        OpenVPNService.stop(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        OpenVPNService.stop(RuntimeEnvironment.getApplication());
        // The language test changes the default locale; resetting it to US here keeps later tests
        // reading English text.
        Locale.setDefault(Locale.US);
        backend.close();
    }

    private static <A extends Activity> A launch(Class<A> type, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume; the run(1000) after it
        // gives the screen's loading time before any assertion.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        run(1000);
        return activity;
    }

    private static <B extends ViewDataBinding> B binding(Activity activity) {
        // The binding is taken from the first child of android.R.id.content, the inflated layout
        // root. The generic return type lets each caller assign it to the binding class it
        // expects.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void ipInfoShowsTheLookUpAndInjectsTheStyleIntoTheMap() throws Exception {
        IpInfoBinding ip = binding(launch(IpInfoActivity.class, null));
        // Each looked-up value is checked in the view the activity places it in.
        assertEquals("Localhost", text(ip.ipValue));
        assertEquals("AS0 Loopback", text(ip.providerValue));
        assertEquals("Europe/Berlin", text(ip.regionValue));
        assertEquals("127.0.0.1", text(ip.cityValue));
        assertEquals("localhost", text(ip.countryValue));
        WebView map = ip.webView;
        // The map URL is built from the looked-up coordinates, latitude 52.52 and longitude 13.405
        // here, at zoom 12.
        assertEquals("http://maps.google.com/maps?z=12&t=m&q=loc:52.52+13.405", shadowOf(map).getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow WebView loads nothing; the activity
        // must then load script that decodes style.css with window.atob.
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        // The expected payload is the asset file encoded with NO_WRAP, so no line breaks occur
        // inside the atob string.
        String css = Base64.encodeToString(Files.readAllBytes(Paths.get("src/main/assets/style.css")), Base64.NO_WRAP);
        assertTrue(shadowOf(map).getLastLoadedUrl().contains("window.atob('" + css + "')"));
        // After run(1600) the live map must be visible and the static map image hidden.
        run(1600);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.GONE, ip.ipStaticMap.getVisibility());
    }

    @Test
    public void ipInfoShowsTheErrorAndReloads() throws Exception {
        // Pointing baseUrl at the backend's error/ path makes the lookup fail; its request is
        // logged as /error/json.
        IpApiClient.baseUrl = backend.url() + "error/";
        IpInfoBinding ip = binding(launch(IpInfoActivity.class, null));
        assertEquals("Problem, please try again.", text(ip.tvNotConnected));
        ip.tryAgainText.performClick();
        assertEquals(View.VISIBLE, ip.progressBar.getVisibility());
        run(1000);
        // Exactly two /error/json requests are expected, one at launch and one from the try-again
        // tap.
        assertEquals(2, backend.requests().stream().filter("/error/json"::equals).count());
        assertEquals(View.GONE, ip.progressBar.getVisibility());
    }

    @Test
    public void speedTestListsTheServersAndOpensOneInTheWebView() throws Exception {
        SpeedTestActivity activity = launch(SpeedTestActivity.class, null);
        RecyclerView list = ((SpeedTestActivityBinding) binding(activity)).recyclerView;
        // The backend lists two speed-test servers; in each row the first child holds the server
        // name.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Second speed test", text((TextView) ((ViewGroup) row).getChildAt(0)));
        row.performClick();
        // The tap starts an activity whose intent carries the name and url extras; that same
        // intent is then used to launch WebViewActivity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Second speed test", opened.getStringExtra("name"));
        assertEquals(backend.url() + "speed2", opened.getStringExtra("url"));

        WebViewActivity page = launch(WebViewActivity.class, opened);
        WebViewBinding web = binding(page);
        // The page title is the toolbar's child at index 1.
        assertEquals("Second speed test", text((TextView) ((ViewGroup) web.toolbar).getChildAt(1)));
        assertEquals(backend.url() + "speed2", shadowOf(web.webView).getLastLoadedUrl());
        // Finishing the page by hand must hide the progress bar.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, backend.url() + "speed2");
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }

    @Test
    public void speedTestEndsInTheErrorAfterOneRetry() throws Exception {
        // The stored setting whose key comes from StringDecryptor is set to the backend's error
        // path before the speed-test screen is launched.
        AdConfigHelper.upsertSetting(DenaApplication.database, StringDecryptor.decrypt(-4419852944883L), backend.url() + "error");
        SpeedTestActivityBinding speed = binding(launch(SpeedTestActivity.class, null));
        run(1000);
        // Exactly two /error requests, the first try and one retry, must come before the error
        // text is shown.
        assertEquals(2, backend.requests().stream().filter("/error"::equals).count());
        assertEquals("Problem, please try again.", text(speed.tvNotConnected));
    }

    /** The marked language row, by the visibility of its icon. */
    private static String marked(LanguageActivity activity) {
        RecyclerView list = ((LanguageListBaseBinding) binding(activity)).recyclerView;
        String found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row counts as marked when its child at index 1 is visible. The marked label must
            // also be green, and assertNull fails if a second row is marked.
            if (row.getChildAt(1).getVisibility() == View.VISIBLE) {
                assertEquals(activity.getColor(R.color.green), ((TextView) row.getChildAt(0)).getCurrentTextColor());
                assertNull(found);
                found = text((TextView) row.getChildAt(0));
            }
        }
        return found;
    }

    @Test
    public void languageMarksTheCurrentOneAndAChoiceStays() throws Exception {
        LanguageActivity activity = launch(LanguageActivity.class, null);
        assertEquals("English", marked(activity));
        RecyclerView list = ((LanguageListBaseBinding) binding(activity)).recyclerView;
        // The row at index 3 is expected to be Italian: tapping it must finish the screen and
        // switch the default locale's language to it.
        list.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("it", Locale.getDefault().getLanguage());
        // A new start: the system's language again, and only the stored choice.
        Locale.setDefault(Locale.US);
        // Both the JVM locale and the resource qualifiers are put back to US English before the
        // screen is launched again.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals("Italiano", marked(launch(LanguageActivity.class, null)));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTermsAndPrivacy() throws Exception {
        AboutActivity about = launch(AboutActivity.class, null);
        ViewDataBinding binding = binding(about);
        // ViewDataBinding is used untyped here, so fields are read by name with ReflectionHelpers;
        // renaming a binding field breaks these lookups.
        assertEquals("VPN 1.0.6", text(ReflectionHelpers.getField(binding, "versionText")));
        String[] rows = {"rowFirst", "rowSecond"};
        String[] titles = {"Terms of service", "Privacy policy"};
        for (int i = 0; i < 2; i++) {
            ((View) ReflectionHelpers.getField(binding, rows[i])).performClick();
            // Each row's start intent is launched as TermsActivity. The title must match that row,
            // and the body must not be empty.
            TermsBinding terms = binding(launch(TermsActivity.class, shadowOf(about).getNextStartedActivity()));
            assertEquals(titles[i], text(terms.titleText));
            assertTrue(text(terms.bodyText).length() > 0);
        }
    }

    /** Lets a mail app answer the feedback mail, as on a device that has one. */
    private static void installMailApp(Activity activity) {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "mail.Compose";
        // The resolve info is registered for ACTION_SENDTO with a mailto: URI. The tests install
        // it before the feedback controls are used and then expect a SENDTO intent with subject
        // Feedback.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
    }

    @Test
    public void aboutIconsShareRateAndWriteFeedback() throws Exception {
        AboutActivity about = launch(AboutActivity.class, null);
        installMailApp(about);
        ViewDataBinding binding = binding(about);
        ((View) ReflectionHelpers.getField(binding, "firstIcon")).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        // The first icon wraps a share intent in a chooser; the inner intent under EXTRA_INTENT
        // carries the store page link as its text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=dev.darwinsoft.denavpn", shared.getStringExtra(Intent.EXTRA_TEXT));
        ((View) ReflectionHelpers.getField(binding, "secondIcon")).performClick();
        // The second icon opens the market: URI of the same app.
        assertEquals("market://details?id=dev.darwinsoft.denavpn", shadowOf(about).getNextStartedActivity().getDataString());
        ((View) ReflectionHelpers.getField(binding, "thirdIcon")).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void connectedShowsTheServerAndSendsTheRating() throws Exception {
        // A plain activity gives the context for importing a first-connect server as a profile.
        // Launching LaunchVPN with its UUID connects before ConnectedActivity is opened.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VpnProfile profile = ProfileLoader.importProfile(main, DenaApplication.database.serverDao().getRandomFirstConnect());
        launch(LaunchVPN.class, new Intent(main, LaunchVPN.class).putExtra(LaunchVPN.EXTRA_KEY, profile.getUuid().toString()));
        ConnectedActivity activity = launch(ConnectedActivity.class, null);
        ConnectedBinding connected = binding(activity);
        assertEquals("127.0.0.1", text(connected.ipButton));
        assertEquals("Frankfurt", text(connected.connectionName));
        assertEquals("How much do you like VPN?", text(connected.shareMessageText));
        // Polls up to 50 times, with run(100) between checks, until the latency label ends in "
        // ms".
        for (int i = 0; i < 50 && !text(connected.latencyButton).endsWith(" ms"); i++) {
            run(100);
        }
        // Loopback answers within a millisecond: the fraction is kept.
        assertTrue(text(connected.latencyButton), text(connected.latencyButton).matches("Latency \\d+\\.\\d+ ms"));

        // A 5-star rating must open the store page, while a 2-star rating, given after the mail
        // app is installed, must start a feedback mail instead.
        connected.starRating.setRating(5);
        assertEquals("https://play.google.com/store/apps/details?id=dev.darwinsoft.denavpn",
                shadowOf(activity).getNextStartedActivity().getDataString());
        installMailApp(activity);
        connected.starRating.setRating(2);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void credentialsShowTheChallengeOrFinish() throws Exception {
        // With EXTRA_CHALLENGE the popup shows the text as a dialog message; with an empty intent
        // it must finish at once.
        Intent challenge = new Intent().putExtra(CredentialsDialogHelper.EXTRA_CHALLENGE, "Enter the code");
        launch(CredentialsPopup.class, challenge);
        assertEquals("Enter the code", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertTrue(launch(CredentialsPopup.class, new Intent()).isFinishing());
    }
}
