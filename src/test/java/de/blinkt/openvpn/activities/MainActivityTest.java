/*
 * Drives MainActivity end to end under Robolectric against a local BackendServer. Before each test
 * the backend starts, AppSetup points the app at it, any running VPN service is stopped, and the
 * activity is launched from the package's launch intent. Tests press views through the main-screen
 * data binding and follow the connect flow through the intents the shadow records. launchStarted
 * finds a LaunchVPN or DisconnectVPN intent and creates that activity by hand, and titleOf maps
 * the intent's profile key back to a server title. Timer checks mix run calls with Thread.sleep,
 * since the timer is checked against wall-clock time.
 */
package de.blinkt.openvpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppSetup.run;

import ads.DenaApplication;
import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import app.binding.MainScreenBinding;
import app.settings.ServerConfig;
import backend.BackendServer;
import com.google.android.material.navigation.NavigationView;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import dev.darwinsoft.denavpn.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import profiles.ProfileRepository;
import testing.AppSetup;
import ui.ItemPresenter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The backend is started and wired in before the activity is built, so anything the
        // activity requests while being set up goes to it. Stopping the service first keeps a
        // connection from an earlier test from carrying over.
        backend = BackendServer.start();
        AppSetup.pointAt(backend);
        Application app = RuntimeEnvironment.getApplication();
        OpenVPNService.stop(app);
        // The package's launch intent starts MainActivity as a launcher tap would, rather than
        // with an empty intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // Tests read the screen only after this run(2000), by which time the first test expects
        // the loading view to be gone.
        run(2000);
    }

    @After
    public void stop() throws Exception {
        // A test may already have destroyed the activity, as the timer test does, so teardown is
        // skipped in that case.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        OpenVPNService.stop(RuntimeEnvironment.getApplication());
        backend.close();
    }

    private MainScreenBinding content() {
        // The binding is looked up from the connection_status view, so it is the main-screen
        // content binding, not a binding on the activity's root.
        return DataBindingUtil.findBinding(activity.findViewById(R.id.connection_status));
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    /** The activities started since the last call, by class name. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity consumes each intent, so a later call sees only newer starts, and
        // an intent read here is no longer available to any other helper.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            intents.add(i);
        }
        return intents;
    }

    /**
     * Waits for a LaunchVPN or DisconnectVPN start, launches it as the system would, and returns
     * it.
     */
    private Intent launchStarted(Class<?> type) throws InterruptedException {
        // Polls up to 100 rounds with run(100) between them. Intents of other classes found in a
        // round are drained by started() and dropped.
        for (int step = 0; step < 100; step++) {
            for (Intent i : started()) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    // Robolectric only records started intents, so the activity is created here by
                    // hand, with create() only, from the recorded intent.
                    Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), i).create();
                    return i;
                }
            }
            run(100);
        }
        throw new AssertionError("not started: " + type.getName());
    }

    private String titleOf(Intent launch) {
        // The intent carries the profile UUID string under EXTRA_KEY; the repository resolves it
        // to the profile whose title is the server name checked by the tests.
        return ProfileRepository.getInstance(activity).get(launch.getStringExtra(LaunchVPN.EXTRA_KEY)).getTitle();
    }

    @Test
    public void startShowsTheFirstConnectServerAndHidesTheLoadingView() {
        assertEquals("Frankfurt", text(content().statusLabelConnected));
        assertEquals("127.0.0.1", text(content().connectionIp));
        ImageView flag = content().statusCountryFlag;
        assertEquals(R.drawable.flag_de, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals("VPN 1.0.6", text(content().statusCountry));
        // The loading view is found by position, as the first child of the content root's first
        // child, so reordering that layout breaks this lookup.
        View loading = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(View.GONE, loading.getVisibility());
        // Only the first permission of the most recent request is checked.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The switch text holds the state and the elapsed time on two lines; when idle the time
        // reads zero.
        assertEquals("Connect\n00:00:00", text(content().connectSwitch));
    }

    @Test
    public void connectGoesConnectingThenConnectedAndOpensTheConnectedScreen() throws Exception {
        content().connectSwitch.performClick();
        Intent launch = launchStarted(LaunchVPN.class);
        assertEquals("Frankfurt", titleOf(launch));
        // Right after LaunchVPN is created the status must read Connecting, and Connected is
        // expected after run(3000).
        assertEquals("Connecting", text(content().connectionStatus));
        run(3000);
        assertEquals("Connected", text(content().connectionStatus));
        assertTrue(content().connectSwitch.isSelected());
        // The engine reports what the connection moved every 2 s: its keepalives and their echo.
        for (int step = 0; step < 100 && (text(content().statsBytesReceived).equals("0 bit/s")
                || text(content().statsBytesSent).equals("0 bit/s")); step++) {
            run(100);
        }
        // After the wait both rates must be a positive whole number, so 16 bit/s matches while 0
        // bit/s or 1.5 bit/s fails; the current text is the failure message.
        assertTrue(text(content().statsBytesReceived), text(content().statsBytesReceived).matches("[1-9]\\d* bit/s"));
        assertTrue(text(content().statsBytesSent), text(content().statsBytesSent).matches("[1-9]\\d* bit/s"));
        // The timer counts from the service's start time in real milliseconds.
        Thread.sleep(1100);
        // The timer is read only after the 1.1 s sleep and this run(1000). It must then show
        // 00:00:01 up to 00:00:09.
        run(1000);
        assertTrue(text(content().connectSwitch), text(content().connectSwitch).matches("Connected\n00:00:0[1-9]"));
        run(6000);
        // After run(6000) the activity must have started ConnectedActivity. anyMatch is used
        // because other starts may be queued alongside it.
        assertTrue(started().stream().anyMatch(i -> i.getComponent().getClassName().equals(ConnectedActivity.class.getName())));
        // A closed screen's timer stops.
        controller.pause().stop().destroy();
        // The text is captured after destroy. Another real second plus run(1000) must leave it
        // unchanged, which shows that the timer stopped with the screen.
        String time = text(content().connectSwitch);
        Thread.sleep(1100);
        run(1000);
        assertEquals(time, text(content().connectSwitch));
    }

    @Test
    public void aServerThatDoesNotAnswerLeadsToAnother() throws Exception {
        // The test expects Berlin not to answer, so its launch is followed by a second launch for
        // the next server.
        rowOf(openSheet(), "Berlin").performClick();
        assertEquals("Berlin", titleOf(launchStarted(LaunchVPN.class)));
        // The tls-error retry starts the next server after 2.5 s.
        assertEquals("Amsterdam", titleOf(launchStarted(LaunchVPN.class)));
        run(1000);
        // The fallback server must be connected within run(1000) of its launch.
        assertEquals("Connected", text(content().connectionStatus));
    }

    @Test
    public void aServerThatDoesNotAnswerLeadsToAnotherWhenItIsTheOnlySecondChoice() throws Exception {
        // Clears onSecondConnect on Amsterdam only, then stores the changed server again through
        // insert.
        for (ServerConfig server : DenaApplication.database.serverDao().getAll()) {
            if (server.getName().equals("Amsterdam")) {
                server.onSecondConnect = false;
                DenaApplication.database.serverDao().insert(server);
            }
        }
        rowOf(openSheet(), "Berlin").performClick();
        assertEquals("Berlin", titleOf(launchStarted(LaunchVPN.class)));
        // With Amsterdam no longer flagged, the retry after Berlin must still launch some server
        // other than Berlin.
        assertNotEquals("Berlin", titleOf(launchStarted(LaunchVPN.class)));
    }

    @Test
    public void aTapOnTheConnectedServerDisconnectsAndTheNextAttemptCountsFromZero() throws Exception {
        content().connectSwitch.performClick();
        launchStarted(LaunchVPN.class);
        run(3000);
        // The timer counts in real milliseconds: the session lasts over a second.
        Thread.sleep(1100);
        // A second tap on the switch while connected must start DisconnectVPN rather than another
        // LaunchVPN.
        content().connectSwitch.performClick();
        launchStarted(DisconnectVPN.class);
        run(1000);
        assertEquals("Not connected", text(content().connectionStatus));
        assertEquals("Connect\n00:00:00", text(content().connectSwitch));
        // The earlier session ran for over a second, so a fresh connection showing 00:00:00 proves
        // the timer starts again from zero instead of carrying on.
        rowOf(openSheet(), "Berlin").performClick();
        launchStarted(LaunchVPN.class);
        run(1500);
        assertEquals("Connecting\n00:00:00", text(content().connectSwitch));
    }

    private ItemPresenter openSheet() throws InterruptedException {
        // actionButton opens the server list; after run(500) the sheet is taken from the
        // activity's fragments as the first ItemPresenter found.
        content().actionButton.performClick();
        run(500);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItemPresenter) {
                return (ItemPresenter) f;
            }
        }
        throw new AssertionError("no server list");
    }

    private static View rowOf(ItemPresenter sheet, String name) {
        // Only rows the RecyclerView has laid out as children are searched. A row's child at index
        // 1 is its name label, so changing the row layout breaks the lookup.
        RecyclerView list = sheet.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void serverListShowsEveryServerAndATapConnectsIt() throws Exception {
        ItemPresenter sheet = openSheet();
        // The adapter must hold exactly three servers. Row children are read by position: 0 is the
        // flag, 1 the name and 2 the address.
        assertEquals(3, ((RecyclerView) sheet.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View row = rowOf(sheet, "Amsterdam");
        assertEquals("127.0.0.1", ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString());
        ImageView flag = (ImageView) ((ViewGroup) row).getChildAt(0);
        assertEquals(R.drawable.flag_nl, shadowOf(flag.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals("Amsterdam", titleOf(launchStarted(LaunchVPN.class)));
        run(1000);
        assertEquals("Connected", text(content().connectionStatus));
    }

    @Test
    public void drawerOpensFromTheMenuAndItsItemsStartTheirScreens() throws Exception {
        // backImage opens the drawer. settle is needed before the open state is checked, because
        // the slide only moves when computeScroll is stepped.
        content().backImage.performClick();
        DrawerLayout drawer = content().drawerLayout;
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView nav = content().navView;
        int[] items = {R.id.ip, R.id.speed, R.id.language, R.id.about};
        Class<?>[] screens = {IpInfoActivity.class, SpeedTestActivity.class, LanguageActivity.class, AboutActivity.class};
        // Drains earlier starts, so each getNextStartedActivity below sees the screen started by
        // that menu item.
        started();
        for (int i = 0; i < items.length; i++) {
            // Items and screens are paired by index, for example ip with IpInfoActivity and about
            // with AboutActivity.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(new ComponentName(activity, screens[i]), shadowOf(activity).getNextStartedActivity().getComponent());
        }
        // After the menu actions the drawer is expected closed once it has settled.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Steps the drawer's slide as frames would, since nothing draws here. */
    private static void settle(DrawerLayout drawer) throws InterruptedException {
        // Ten rounds, each a run(100) followed by computeScroll, step the drawer's slide toward
        // its end position.
        for (int i = 0; i < 10; i++) {
            run(100);
            drawer.computeScroll();
        }
    }

    @Test
    public void backTwiceLeavesAndOnceWarns() throws Exception {
        // The first back press only shows a toast and leaves the activity running; the second
        // press must finish it.
        activity.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
