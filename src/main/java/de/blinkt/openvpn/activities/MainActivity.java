/*
 * Main screen of a VPN client: it shows the chosen server, a connect switch, status text and an
 * elapsed-time counter, and turns the user's taps into a connect or disconnect. State callbacks
 * from VpnStateHelper are posted to the UI thread into onStatusUpdate. That method matches
 * substrings of the latest status message to pick one of three UI states, and it schedules delayed
 * retries that switch server through connectBestServer when the message has not moved on.
 * refreshServer is the shared point where the screen is brought back in line with the service: it
 * picks the profile to show, draws its details, and starts or stops the once-a-second timer
 * depending on whether a VPN is active. The listeners and the connect-time receiver are registered
 * in onResume and removed in onStop, and adManager must be created in onCreate before onResume and
 * the click handlers use it.
 */
package de.blinkt.openvpn.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import app.binding.MainBaseBinding;
import app.settings.AdConfigHelper;
import app.settings.ServerConfig;

import ads.AdManager;
import ads.DenaApplication;
import ads.ProfileLoader;
import ads.VpnProfile;

import profiles.ProfileRepository;

import com.mopub.common.MoPub;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.RemoteEntry;
import de.blinkt.openvpn.core.VpnStateHelper;
import de.blinkt.openvpn.views.ConnectSwitch;

import dev.darwinsoft.denavpn.R;

import ui.ItemPresenter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.util.AddressValidator;
import app.util.IconLoader;

import base.BaseActivity;

import core.PromoLoader;

import logging.AppLogger;

/**
 * Registered with VpnStateHelper for both state and server-list callbacks in onResume, and
 * unregistered in onStop, so it only reacts to changes while it is in the foreground.
 */
public class MainActivity extends BaseActivity implements VpnStateHelper.StateListener, VpnStateHelper.ServerListObserver {
    private MainBaseBinding binding;
    private DrawerLayout drawerLayout;

    /**
     * Set when the user starts a connect while no VPN is active, and consumed by the first
     * "Connected" status, which then shows an interstitial before it may open ConnectedActivity.
     */
    private boolean pendingConnect = false;
    private boolean connected = false;

    private ConnectSwitch connectSwitch;

    /**
     * Armed by onConnectClicked and by the connecting and disconnected UI states; the connected
     * state clears it and shows the disconnect dialog once.
     */
    private boolean  waitingForConnect = false;
    /**
     * Budget for automatic server switching: the retry helpers fire only while it is above zero,
     * and connectBestServer lowers it only when the random pick repeats the latest server.
     */
    private int retryCount = 100;

    /**
     * Period of the elapsed-time refresh, in milliseconds.
     */
    private int refreshDelayMain = 1000;
    private Handler stateRefreshHandler;
    private Runnable stateRefreshRunnable;

    private Context appContext;
    /**
     * 1 while the brief loading phase runs and 0 once hideLoading has run; it is public and
     * observable so the bound layout can read it.
     */
    public ObservableInt loadingState = new ObservableInt(1);

    private MainActivity activity;

    /**
     * Re-read from VpnStateHelper on every state update; the delayed retry helpers test it again
     * when they run, so a retry only fires if the status is still the same kind of message.
     */
    private String mLastStatusMessage;
    /**
     * Arms the two-press exit in onBackPressed, and is cleared again 3000 ms later.
     */
    private Boolean backPressedOnce = false;
    private  Dialog dialog;

    /**
     * Only API levels above 32 treat POST_NOTIFICATIONS as a runtime permission, so older devices
     * skip the request; any exception from the request is swallowed.
     */
    public void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > 32) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationRequestCode);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Request code passed with the notification permission request so its result can be told
     * apart.
     */
    final int notificationRequestCode = 112;
    /**
     * The version suffix is a fixed literal appended to the app name and is not read from the
     * package.
     */
    public String getVersionLabel() {
        return getString(R.string.app_name) + " 1.0.6";
    }

    /**
     * Closes the drawer first so it is not left open when the user returns to this screen.
     */
    public void openIpInfo() {closeDrawer(); startActivity(new Intent(this, IpInfoActivity.class));}

    public void toggleDrawer() {openDrawer();}

    public void openSpeedTest() {closeDrawer(); startActivity(new Intent(this, SpeedTestActivity.class));}

    /**
     * When no VPN is active it shows an interstitial and arms both flags, so the later "Connected"
     * status opens the disconnect dialog and the post-connect flow. connectOrOpen then either
     * opens the status screen for the profile already running or launches the picked one.
     */
    public void onConnectClicked() {
        if (!VpnStateHelper.isVpnActive()) {
            adManager.showInterstitialAd(this);
            waitingForConnect = true;
            pendingConnect = true;
        }
        VpnProfile latest = pickServer();
        connectOrOpen( latest);
    }

    @Override
    public void onBackPressed() {
        // Two-press exit: the first press shows a toast and arms the flag for 3000 ms, and a
        // second press inside that window finishes the activity.
        if (backPressedOnce) {
            finish();
        } else {
            Toast.makeText(this, getString(R.string.back_press), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            new Handler(Looper.getMainLooper()).postDelayed(this::resetBackPressed, 3000);
        }
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    private void hideLoading() {
        loadingState.set(0);
    }

    /**
     * Handles "sConnectTime" broadcasts, storing their "duration" extra, or 0 if it is absent.
     * updateTimer subtracts this value from the current time, so it is used as the connection
     * start time in epoch milliseconds.
     */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long connectTime = intent.getLongExtra("duration", 0L);
                mConnecttime = connectTime;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private AdManager adManager;
    /**
     * Connection start time in milliseconds; 0 means unknown or disconnected, and updateTimer then
     * skips drawing.
     */
    private long mConnecttime;
    private SharedPreferences prefs;
    /**
     * Formats the elapsed time as a Date in GMT, so the local time zone does not shift the hours:
     * 3,725,000 ms elapsed gives "01:02:05". HH is the hour of the day, so 25 hours elapsed shows
     * as "01:00:00".
     */
    private void updateTimer() {
        if (mConnecttime != 0) {
            Date d = new Date(System.currentTimeMillis() - mConnecttime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String time = sdf.format(d);
            runOnUiThread(() -> setTimeText(time));
        }
        // Re-posts itself every refreshDelayMain ms, so the timer keeps ticking until
        // refreshServer or onDestroy removes the callback.
        stateRefreshHandler.postDelayed(stateRefreshRunnable, refreshDelayMain);
    }

    /**
     * Fills the download and upload labels and must run on the UI thread; updateByteCount posts it
     * there.
     */
    private void showByteCounts(String download, String upload) {
        binding.content.statsBytesReceived.setText(download); binding.content.statsBytesSent.setText(upload);}

    /**
     * Checks the branches in order and takes the first substring match. State 0 means connecting,
     * 1 connected and 2 disconnected. Whatever matched, it then stores the intent and calls
     * refreshServer, so the timer starts or stops with each status change.
     */
    private void onStatusUpdate(Intent intent, ConnectionStatus status) {
        mLastStatusMessage = VpnStateHelper.getLastStatus(appContext);
        Log.e("mLastStatusMessage", mLastStatusMessage);

        // While the system VPN permission dialog is pending, the screen shows the connecting
        // state.
        if (mLastStatusMessage.contains("Waiting for user permission to use VPN API")) {
            this.setUiState(0);
        } else if (mLastStatusMessage.contains("Building configuration" +
                "…")) {
            this.setUiState(0);
            // If the profile is still building its configuration 3500 ms later, retryOnBuilding
            // switches to another server.
            new Handler(Looper.getMainLooper()).postDelayed(this::retryOnBuilding, 3500);
        } else if (mLastStatusMessage.contains("Authenticating") || mLastStatusMessage.contains("Getting client configuration") || mLastStatusMessage.contains("VPN pause requested by user") || mLastStatusMessage.contains("Waiting for usable network") ) {
            this.setUiState(0);
        } else if (mLastStatusMessage.contains("Assigning IP addresses")) {
            this.setUiState(0);
            // After 1000 ms, retryOnNoProcess switches server only if the status has by then
            // become "No process running".
            new Handler(Looper.getMainLooper()).postDelayed(this::retryOnNoProcess, 1000);
        } else if (mLastStatusMessage.contains("Connected")) {
            // Once connected, a pending user-started connect shows an interstitial, and its
            // completion callback decides whether to open ConnectedActivity.
            this.setUiState(1);
            connected = true;
            if (pendingConnect) {
                pendingConnect = false;
                adManager.showInterstitialThen(this, this::openConnectedIfRunning);
            }
        }
        else if (mLastStatusMessage.contains("auth-failure") || mLastStatusMessage.contains("failed: Auth")) {
            // An authentication failure switches server at once while the retry budget lasts; once
            // the budget is spent, the screen stays in the connecting state.
            if (retryCount > 0) {
                connectBestServer();
            } else {
                this.setUiState(0);
            }
        } else if (mLastStatusMessage.contains("No process running.") || mLastStatusMessage.contains("Exiting") || mLastStatusMessage.contains("VPN API permission dialog cancelled")) {
            // Resetting the start time stops updateTimer from drawing until a new start time
            // arrives.
            mConnecttime = 0;
            this.setUiState(2);
            connected = false;
        } else if (mLastStatusMessage.contains("Waiting for server reply")) {
            this.setUiState(0);
            // If the status is still a server wait or a TLS reconnect 3000 ms later, the app
            // switches server.
            new Handler(Looper.getMainLooper()).postDelayed(this::retryAfterServerWait, 3000);
        } else if (mLastStatusMessage.contains("Reconnecting: tls-error")) {
            this.setUiState(0);
            // TLS reconnects get the same check after a shorter 2500 ms delay.
            new Handler(Looper.getMainLooper()).postDelayed(this::retryOnTlsError, 2500);
        } else if (mLastStatusMessage.contains("seconds between connection attempt")) {
            this.setUiState(0);
            // While OpenVPN is waiting between connection attempts, the server is switched after
            // 2500 ms if the status has not changed.
            new Handler(Looper.getMainLooper()).postDelayed(this::retryOnAttemptDelay, 2500);
        }
        // Kept so that a tap on the profile that is already running reopens this status intent
        // instead of DisconnectVPN.
        mLastIntent = intent;
        isTextChallenge(status, intent);
        refreshServer();
    }

    private void setConnectChecked() {
        connectSwitch.setChecked(true);
    }

    /**
     * A transparent scrim keeps the content visible beside the drawer, and the country label is
     * shown only once the drawer is more than half open.
     */
    private void setupDrawer() {
        drawerLayout = binding.content.drawerLayout;
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                binding.content.statusCountry.setVisibility(slideOffset > 0.5 ? View.VISIBLE : View.GONE);
                binding.content.backImage.setImageResource(slideOffset > 0.5 ? R.drawable.back_menu : R.drawable.dis_menu);
                // shrink the content and shift it along with the opening drawer
                float scaleFactor = 1f - (0.3f * slideOffset);
                binding.content.backgroundLayout.setScaleX(scaleFactor);
                binding.content.backgroundLayout.setScaleY(scaleFactor);
                binding.content.stars.setScaleX(scaleFactor);
                binding.content.stars.setScaleY(scaleFactor);
                // Scaling works around the view's centre, so shrinking also pulls the left edge in
                // by half the lost width. For example, with a drawer width of 300, a content width
                // of 1000 and slideOffset 1: drawerWidth is 300, shrinkWidth is 300, and the
                // translation is 300 − 150 = 150.
                float drawerWidth = drawerView.getWidth() * slideOffset;
                float shrinkWidth = binding.content.backgroundLayout.getWidth() * (0.3f * slideOffset);
                float translation = drawerWidth - shrinkWidth / 2f;
                // In right-to-left layouts the drawer opens from the other side, so the same
                // offset is mirrored.
                if (AddressValidator.isRtl()) {
                    translation = shrinkWidth / 2f - drawerWidth;
                }
                binding.content.backgroundLayout.setTranslationX(translation);
                binding.content.stars.setTranslationX(translation);
            }
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                binding.content.statusCountry.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        Log.v("testtest", "testtest");
        Resources res = getResources();
        String downloadSpeed = OpenVPNService.formatByteCount(diffIn / 2, true, res);
        String uploadSpeed = OpenVPNService.formatByteCount(diffOut / 2, true, res);
        AppLogger.log("updateByteCount %s", downloadSpeed);
        AppLogger.log("updateByteCount %s", uploadSpeed);
        runOnUiThread(() -> showByteCounts(downloadSpeed, uploadSpeed));
    }

    @Override
    public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent) {
        runOnUiThread(() -> onStatusUpdate(intent, level));
    }

    /**
     * Each retry helper re-tests the current status when its delay ends, so a connection that has
     * moved past that stage is left alone.
     */
    private void retryOnBuilding() { if (mLastStatusMessage.contains("Building configuration" + "…") && retryCount > 0) {connectBestServer();}}

    private void retryOnNoProcess() { if (mLastStatusMessage.contains( "No process running") && retryCount > 0) {connectBestServer();} }

    /**
     * Uses the same condition as retryOnTlsError; the two differ only in the delay they are
     * scheduled with.
     */
    private void retryAfterServerWait()  { if (((mLastStatusMessage.contains("Reconnecting: tls-error") || mLastStatusMessage.contains("Waiting for server reply"))) && retryCount > 0) {connectBestServer();} }

    private void retryOnTlsError() { if ((mLastStatusMessage.contains("Reconnecting: tls-error") || mLastStatusMessage.contains("Waiting for server reply")) && retryCount > 0) {connectBestServer();} }

    private void retryOnAttemptDelay() { if (mLastStatusMessage.contains("seconds between connection attempt") && retryCount > 0) {connectBestServer();} }

    /**
     * Builds a ProfileLoader with refreshState as its callback; the instance is not kept.
     */
    private void setupConsent() { new ProfileLoader(this, this::refreshState); }

    /**
     * The binding must exist before initUi and refreshServer, because both read views through it.
     * initUi also creates adManager, which onResume uses straight after.
     */
    @Override protected void onCreate(android.os.Bundle b) { 
        super.onCreate(b);
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity);
        binding.setActivity(this);
        appContext = this;
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The request is made only when no rationale is due, which covers the first request and a
        // permission that the user has denied for good.
        if ((Build.VERSION.SDK_INT > 32) && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
            requestNotificationPermission();
        }
        initUi(); 
        refreshServer(); }

    @Override protected void onPause() { super.onPause(); MoPub.onPause(this); }

    /**
     * Removing the callback stops updateTimer, which re-posts itself every second, from running
     * after the activity is gone.
     */
    @Override protected void onDestroy() { super.onDestroy();
        if (stateRefreshHandler != null) { stateRefreshHandler.removeCallbacks(stateRefreshRunnable); } }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override protected void onResume() { super.onResume();
        MoPub.onResume(this); VpnStateHelper.registerStateListener(this); VpnStateHelper.registerServerListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, new IntentFilter("sConnectTime"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, new IntentFilter("sConnectTime"));
        }

        refreshServer();
        adManager.showInterstitialIfDue(this);
    }

    private void initUi() {
        // setupVpnHelper runs last and creates adManager, so no step before it may touch the ad
        // manager.
        setupNavigation(); setupConsent(); checkForUpdates(); saveLastRunTime(); setupDrawer(); showLoadingBriefly(); setupVpnHelper();
    }

    private void refreshState() {
        refreshServer();
    }

    @Override protected void onStart() { super.onStart(); binding.content.stars.resume(); }

    /**
     * unregisterReceiver throws if the receiver is not registered, so the calls are wrapped in a
     * try and any exception is only logged.
     */
    @Override protected void onStop() {
        binding.content.stars.pause();
        super.onStop(); MoPub.onStop(this);
        try {
            if (statusReceiver != null) {
                unregisterReceiver(statusReceiver);
            }
            VpnStateHelper.unregisterStateListener(this);
            VpnStateHelper.unregisterServerListener(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Fetches the shared ad manager, places a rectangle ad, and shows an interstitial only when no
     * VPN is active.
     */
    private void setupVpnHelper() {
        adManager = AdManager.getInstance(getApplicationContext());
        adManager.showRectAdAt(this, binding.content.adWrapper2);
        if (!VpnStateHelper.isVpnActive()) adManager.showInterstitial(this);
    }

    /**
     * Shows the loading state for 1500 ms after start-up.
     */
    private void showLoadingBriefly() {
        loadingState.set(1);
        new Handler(Looper.getMainLooper()).postDelayed(this::hideLoading, 1500);
    }

    /**
     * Opens ConnectedActivity only when no interstitial is loaded; dismissDisconnectDialog covers
     * the loaded case.
     */
    private void openConnectedIfRunning() {
        if (!adManager.interstitialLoaded) {
            startActivity(new Intent(appContext, ConnectedActivity.class));
        }
    }

    /**
     * A change to the server list only re-syncs the displayed server and timer; the UUID argument
     * is ignored.
     */
    @Override public void onServerListChanged(String profileUUID) { refreshServer(); }

    /**
     * Prefers the latest profile from the repository, and otherwise imports a random first-connect
     * server as a profile. It returns null when neither exists, and connectOrOpen then asks the
     * user to wait.
     */
    private VpnProfile pickServer() {
        if (getServerStore().getLatest(appContext) != null) { return getServerStore().getLatest(appContext); }
        ServerConfig def = DenaApplication.database.serverDao().getRandomFirstConnect();
        if (def != null) { return ProfileLoader.importProfile(this, def); }

        return null;
    }

    private ProfileRepository getServerStore() {  return ProfileRepository.getInstance(appContext);  }

    /**
     * Also binds connectSwitch, which setUiState and connectOrOpen rely on, so it must run before
     * them; onCreate calls it. It returns without touching the timer when there is no server to
     * show.
     */
    private void refreshServer() {
        connectSwitch = binding.content.connectSwitch;
        AppLogger.log("latest %s", getServerStore().getLatest(appContext)); AppLogger.log("latest %s", getServerStore().getFallback(appContext)); AppLogger.log("latest %s", VpnStateHelper.getActiveUuid());

        VpnProfile latest = pickServer();
        if (latest == null) { return; }

        runOnUiThread(() -> showServerInfo(latest));

        if (VpnStateHelper.isVpnActive()) {
            runOnUiThread(() -> setConnectChecked());
            // Restores the stored start time, or 0 if none is stored, so the counter resumes after
            // the activity is recreated.
            mConnecttime = prefs.getLong("mConnecttime", 0);
            // The handler is created only when it is null, so repeated refreshes never stack a
            // second self-reposting runnable.
            if (stateRefreshHandler == null) {
                stateRefreshHandler = new Handler(Looper.getMainLooper());
                stateRefreshRunnable = () -> updateTimer();
                stateRefreshHandler.postDelayed(stateRefreshRunnable, refreshDelayMain);
            }
        } else {
            // When the VPN is down, the counter is reset to zero and the handler is dropped, so
            // the next active refresh builds a fresh one.
            if (stateRefreshHandler != null) {
                runOnUiThread(() -> resetTimer());
                stateRefreshHandler.removeCallbacks(stateRefreshRunnable);
                stateRefreshHandler = null;
            }
        }

    }

    private void resetTimer() { binding.content.connectSwitch.setTime("00:00:00"); }

    /**
     * A null profile means nothing can be connected yet, so the switch is set back to
     * disconnected.
     */
    private void connectOrOpen(VpnProfile p) {
        if (p == null) {  Toast.makeText(appContext, "Please wait to fetch server list!", Toast.LENGTH_SHORT).show();
            connectSwitch.setDisconnected();  return; }
        // Tapping the profile that is already running opens a status or disconnect screen; any
        // other profile is launched, which selects it.
        if (VpnStateHelper.isVpnActive() && p.getUuid().toString().equals(VpnStateHelper.getActiveUuid())) {
            startActivity(mLastIntent == null ? new Intent(appContext, DisconnectVPN.class) : mLastIntent);
        } else {
            launchVpn(p);
        }
    }

    /**
     * Marks the profile as selected in the repository before LaunchVPN starts it by UUID.
     */
    private void launchVpn(VpnProfile p) {
        getServerStore().setSelected(appContext, p);
        Intent i = new Intent(appContext, LaunchVPN.class);
        i.putExtra("de.blinkt.openvpn.shortcutProfileUUID", p.getUuid().toString());
        i.setAction(Intent.ACTION_MAIN);
        startActivity(i);
    }

    /**
     * Case 1 returns early, so the shared tail that hides the connected-only views (timer, IP
     * address and "con" artwork) applies only to the connecting and disconnected states.
     */
    private void setUiState(int state) {
        switch (state) {
            case 1:
                connectSwitch.setConnected();
                binding.content.connectionStatusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.shield_check_outline));
                binding.content.connectionStatus.setText(getString(R.string.connected));
                binding.content.actionButton.setVisibility(View.GONE);
                binding.content.statusLabelConnected.setVisibility(View.VISIBLE);
                binding.content.conNeptune.setVisibility(View.VISIBLE);
                binding.content.timerLayout.setVisibility(View.VISIBLE);
                binding.content.disNeptune.setVisibility(View.GONE);
                binding.content.ipLayout.setVisibility(View.VISIBLE);
                // The dialog appears once per connect attempt, because the other states re-arm the
                // flag.
                if (waitingForConnect) { waitingForConnect = false; showDisconnectDialog(); }
                return;
            case 2:
                waitingForConnect = true;
                connectSwitch.setDisconnected();
                binding.content.connectionStatusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.shield_off_outline));
                binding.content.connectionStatus.setText(getString(R.string.not_connected));
                binding.content.actionButton.setVisibility(View.VISIBLE);
                binding.content.statusLabelConnected.setVisibility(View.GONE);
                break;
            default:
                waitingForConnect = true;
                connectSwitch.setConnecting();
                binding.content.connectionStatusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_refresh));
                binding.content.connectionStatus.setText(getString(R.string.connecting));
                binding.content.actionButton.setVisibility(View.GONE);
                binding.content.statusLabelConnected.setVisibility(View.VISIBLE);
                break;
        }

        binding.content.conNeptune.setVisibility(View.GONE);
        binding.content.timerLayout.setVisibility(View.INVISIBLE);
        binding.content.disNeptune.setVisibility(View.VISIBLE);
        binding.content.ipLayout.setVisibility(View.GONE);
    }

    /**
     * Runs 2500 ms after the dialog is shown; any exception from dismiss is ignored, and
     * ConnectedActivity is opened here only when an interstitial is loaded.
     */
    private void dismissDisconnectDialog() {
        if (dialog != null && dialog.isShowing()) { try { dialog.dismiss(); } catch (Exception ignore) { } }
        if (adManager.interstitialLoaded) {
            startActivity(new Intent(appContext, ConnectedActivity.class));
        }
    }
    /**
     * True only when the level is waiting for user input and the intent carries the text-challenge
     * extra.
     */
    private boolean isTextChallenge(ConnectionStatus status, Intent i) {
        if (i == null) { return false; }
        if (status != ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT) return false;

        String entered = i.getStringExtra("de.blinkt.openvpn.core.CR_TEXT_CHALLENGE");
        return entered != null;
    }

    private void setupNavigation() { binding.content.navView.setNavigationItemSelectedListener(this::onNavItemSelected); }

    /**
     * Sets up PromoLoader as a dialog that cannot be cancelled, with request code 1006, type 1,
     * the fallback key as its source and two secondary URLs from the ad configuration.
     */
    private void checkForUpdates() {
        new PromoLoader(this)
                .setTitle(getString(R.string.available_update))
                .setRemindLaterText(getString(R.string.remind_later))
                .setSource(AdConfigHelper.getFallbackKey())
                .setCancelText(getString(R.string.cancel))
                .setUpdateText(getString(R.string.update))
                .setType(1)
                .setCancelable(false)
                .setShowIcon(true)
                .setRequestCode(1006)
                .show(AdConfigHelper.getSecondaryUrl(DenaApplication.database, false),AdConfigHelper.getSecondaryUrl(DenaApplication.database, true), false);
    }

    /**
     * Writes to a named preferences file, which is separate from the default preferences read in
     * onCreate.
     */
    public void saveLastRunTime() {
        SharedPreferences prefs = getSharedPreferences("DenaVPN", MODE_PRIVATE);
        prefs.edit().putLong("lastRun", System.currentTimeMillis()).apply();
    }

    public void showInfoDialog() {
        ItemPresenter dialog = new ItemPresenter();
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void openDrawer() { drawerLayout.openDrawer(Gravity.START); }

    private void closeDrawer() {drawerLayout.closeDrawer(Gravity.START); }

    /**
     * Every selection closes the drawer and returns true, so the navigation view treats the item
     * as handled.
     */
    private boolean onNavItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ip) { startActivity(new Intent(this, IpInfoActivity.class));
        } else if (id == R.id.speed) { startActivity(new Intent(this, SpeedTestActivity.class))    ;
        } else if (id == R.id.language) {  startActivity(new Intent(this, LanguageActivity.class))    ;}
        else if (id == R.id.donate) {}
        else if (id == R.id.about) {  startActivity(new Intent(this, AboutActivity.class)) ;}
        closeDrawer(); return true;}

    /**
     * Only the first remote's host is shown, and only if the validator accepts it; otherwise the
     * IP label is blank. The arrow icon is flipped for right-to-left layouts.
     */
    private void showServerInfo(VpnProfile p) {
        binding.content.statusLabelConnected.setText(p.getTitle());
        RemoteEntry[] r = p.remotes;
        if (r != null && r.length > 0) {
            String host = r[0].host;
            AddressValidator validator = new AddressValidator();
            if (validator.isValid(host)) {
                binding.content.connectionIp.setText(host);
            } else {
                binding.content.connectionIp.setText("");
            }
        } else {
            binding.content.connectionIp.setText("");
        }
        if (AddressValidator.isRtl()) {
            binding.content.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_left_24dp, 0, R.drawable.ic_earth_24dp, 0);
        } else {
            binding.content.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_24dp, 0, R.drawable.ic_arrow_right_24dp, 0);
        }
        binding.content.statusCountryFlag.setImageDrawable(getServerIcon(p));
    }

    /**
     * Scans all stored servers for one whose name equals the profile title and loads its country
     * icon; it returns null when none matches.
     */
    public Drawable getServerIcon(VpnProfile profile) {
        List<ServerConfig> allServers = Arrays.asList(DenaApplication.database.serverDao().getAll());
        for (ServerConfig s : allServers) {
            if (s.name.equals(profile.getTitle())) {
                return IconLoader.load(s.country, appContext);
            }
        }
        return null;
    }

    private void setTimeText(String time) {
        binding.content.connectSwitch.setTime(time);
    }

    /**
     * Last status intent from onStatusUpdate; it is null until the first state update.
     */
    private Intent mLastIntent;

    /**
     * Picks a random second-connect server, or any random server. If that repeats the latest one
     * while the budget lasts, a scan takes the first other server and replaces it only with a
     * second-connect one. For example, for the order A (tried), B, C (second), D (second): B is
     * taken, C replaces it, and D does not replace C. If no other server exists, the tried one is
     * kept.
     */
    private void connectBestServer() {
        ServerConfig selected = DenaApplication.database.serverDao().getRandomSecondConnect();
        if (selected == null)
            selected = DenaApplication.database.serverDao().getRandom();
        // skip the server that was just tried while retries remain: another second-connect server
        // is taken, else any other one
        if (retryCount > 0 && getServerStore().getLatest(appContext) != null && selected.getName().equals(getServerStore().getLatest(appContext).getTitle())) {
            retryCount--;
            ServerConfig tried = selected;
            for (ServerConfig s : DenaApplication.database.serverDao().getAll())
                if (!s.getName().equals(tried.getName()) && (selected == tried || (s.onSecondConnect && !selected.onSecondConnect))) selected = s;
        }
        VpnProfile p = ProfileLoader.importProfile(this, selected);

        // Mirrors connectOrOpen: an already-running profile opens the status screen instead of
        // starting again.
        if (VpnStateHelper.isVpnActive() && p.getUuid().toString().equals(VpnStateHelper.getActiveUuid())) {
            startActivity(mLastIntent == null ? new Intent(appContext, DisconnectVPN.class) : mLastIntent);
        } else {
            launchVpn(p);
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until dismissDisconnectDialog runs 2500 ms
     * later.
     */
    private void showDisconnectDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.disconnect_dialog);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(this::dismissDisconnectDialog, 2500);
    }
}
