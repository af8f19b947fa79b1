package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.binding.AboutBinding;
import base.BaseActivity;
import dev.darwinsoft.denavpn.R;

/**
 * The about screen: the version, three icons to share the app, rate it in the store and write
 * feedback, and two rows that open the terms and the privacy policy.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding gets this activity so the layout can call getVersionText and the click
        // handlers below.
        AboutBinding binding = DataBindingUtil.setContentView(this, R.layout.about_activity);
        binding.setActivity(this);
    }

    public String getVersionText() {
        try {
            // This yields the app name, a space and the version name. If the package lookup fails,
            // the name is shown alone.
            return getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.app_name);
        }
    }

    public void onBackClick() {
        finish();
    }

    /** Shares the app's store link. */
    public void onFirstIconClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /** Opens the app's store listing. */
    public void onSecondIconClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    /** Writes a feedback mail, when an app can send one. */
    public void onThirdIconClick() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vpnapp.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        // The check matters because startActivity throws when no app handles mailto. In that case
        // the click does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void onFirstRowClick() {
        // The "type" extra tells TermsActivity which page to show. This row passes true and the
        // second row passes false.
        startActivity(new Intent(this, TermsActivity.class).putExtra("type", true));
    }

    public void onSecondRowClick() {
        startActivity(new Intent(this, TermsActivity.class).putExtra("type", false));
    }
}
