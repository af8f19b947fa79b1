/*
 * Shows details of the active VPN profile: its name, a country icon, its first remote host, and a
 * ping-based latency reading. The latency is measured on a background task and written into the
 * latency button when the task finishes. A star rating sends high scores to the app's store
 * listing and low scores to a feedback email. A rectangle ad is attached only when a profile is
 * active. The context field is set in onCreate, and the helpers that read it run only after that.
 */
package de.blinkt.openvpn.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

import androidx.databinding.DataBindingUtil;

import dev.darwinsoft.denavpn.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.AdManager;
import ads.DenaApplication;
import ads.VpnProfile;

import app.binding.ConnectedBinding;

import app.settings.ServerConfig;

import profiles.ProfileRepository;

import app.util.AddressValidator;
import app.asynctask.BackgroundTask;
import app.util.IconLoader;

import base.BaseActivity;

public class ConnectedActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; getProfile, getProfileRepository and findServerIcon all
     * read it, so they must not run before that assignment.
     */
    private Context context;

    /**
     * Asks the repository twice and returns the active profile, or null when none is active.
     */
    private VpnProfile getProfile() {
        if (getProfileRepository().getActiveProfile(context) != null) {
            return getProfileRepository().getActiveProfile(context);
        }
        return null;
    }

    private ProfileRepository getProfileRepository() {
        return ProfileRepository.getInstance(context);
    }


    private ConnectedBinding binding;

    /**
     * Uses the market scheme and targets the store package when isPlayStoreInstalled reports it
     * enabled, and uses the web listing otherwise. If starting the intent throws, it retries with
     * the web listing and no target package.
     */
    private void openStoreListing() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "https://play.google.com/store/apps/details?id=";
        if (isPlayStoreInstalled()) {
            intent.setPackage("com.android.vending");
            url = "market://details?id=";
        }
        intent.setData(Uri.parse(url + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * A rating of 4.0 or more opens the store listing. Anything lower, for example 3.5, opens a
     * feedback email instead, with the feedback string as its subject.
     */
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating >= 4.0f) {
            openStoreListing();
            return;
        }
        sendFeedbackEmail(new String[]{"support@vpnapp.example"}, getString(R.string.feedback));
    }

    /**
     * No ad is shown while there is no active profile.
     */
    private void attachRectAd() {
        if (getProfile() == null) {
            return;
        }
        AdManager.getInstance(this).showRectAdAt(this, binding.adWrapper);
    }

    public void measureLatency(String ip) {
        new BackgroundTask<String, String>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public String doInBackground(String... params) {
                try {
                    // Sends one echo request and reads the whole output; the loop only ends once
                    // the process closes its stream.
                    Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", ip});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String output = null;
                    while ((output = reader.readLine()) != null) {
                        builder.append(output);
                        System.out.println(output);
                    }
                    reader.close();
                    process.destroy();
                    // The lookbehind takes the number after "time=", so "time=23.4" yields "23.4".
                    // If there is no match, "0" is returned.
                    Pattern p = Pattern.compile("(?<=time=)[0-9.]+"); // the pattern to search for
                    Matcher m = p.matcher(builder); // the source string
                    String time = "0";
                    if (m.find()) {
                        time = m.group(0);
                    }
                    return time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an exception, so failures show as "0 ms" just as an unmatched
                // output does.
                return "0";
            }

            @Override
            public void onPostExecute(String result) {
                // For example, a result of "23.4" shows as "<latency label> 23.4 ms". Errors show as
                // 0 ms.
                String latencyResult = getString(R.string.latency) + " " + result + " ms";
                binding.latencyButton.setText(latencyResult);
            }
        }.execute(new String[0]);
    }

    public void sendFeedbackEmail(String[] email, String subject) {
        // With ACTION_SENDTO and a mailto URI, only apps that handle that scheme are offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // If no app can handle the intent, nothing happens and no error is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Scans every stored server and returns the icon for the first one whose name equals the
     * profile title, or null if none matches. It reads the database on the calling thread, which
     * from onCreate is the main thread.
     */
    public Drawable findServerIcon(VpnProfile profile) {
        ServerConfig[] serverConfigList = DenaApplication.database.serverDao().getAll();
        for (ServerConfig server : serverConfigList) {
            if (server.name.equals(profile.getTitle())) {
                return IconLoader.load(server.country, context);
            }
        }
        return null;
    }

    public String getShareMessage() {
        return String.format(getString(R.string.how_much), getString(R.string.app_name));
    }

    /**
     * Returns the enabled flag of the store app's package; returns false when the package is not
     * installed.
     */
    public boolean isPlayStoreInstalled() {
        try {
            return getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public void close() {
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.connected_activity);
        binding.setActivity(this);

        context = this;
        // host stays empty when there is no profile or no remote.
        String host = "";

        VpnProfile activeProfile = ProfileRepository.getActiveProfile(this);
        if (activeProfile != null) {
            if (activeProfile.remotes != null && activeProfile.remotes.length > 0) {
                host = activeProfile.remotes[0].host;
                // Latency is measured for the first remote's host even when the validator rejects
                // the host; only the IP text is left blank in that case.
                measureLatency(host);
                if (new AddressValidator().isValid(host)) {
                    binding.ipButton.setText(host);
                } else {
                    binding.ipButton.setText("");
                }
            } else {
                binding.ipButton.setText("");
            }
            binding.connectionName.setText(activeProfile.getTitle());
            Drawable icon = findServerIcon(activeProfile);
            binding.connectionImage.setImageDrawable(icon);
        }


        // Set even when no profile is active, so rating still works on an empty screen.
        binding.starRating.setOnRatingBarChangeListener(this::onRatingChanged);

        attachRectAd();
    }

}
