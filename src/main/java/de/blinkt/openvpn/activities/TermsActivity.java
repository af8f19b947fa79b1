/*
 * Shows either the terms of service or the privacy policy. The boolean "type" extra chooses which,
 * and terms are shown when the extra is absent; the title and HTML body getters both read that
 * flag.
 */
package de.blinkt.openvpn.activities;

import android.text.Html;
import android.text.Spanned;

import androidx.databinding.DataBindingUtil;

import dev.darwinsoft.denavpn.R;

import app.binding.TermsBinding;

import base.BaseActivity;

public class TermsActivity extends BaseActivity {
    private TermsBinding binding;
    private boolean showTerms;

    public String getTitleText() {
        return getString(showTerms ? R.string.terms_of_service : R.string.privacyPolicy);
    }

    public Spanned getBodyHtml() {
        // The string resource is parsed as HTML, so its markup shows as formatted text.
        return Html.fromHtml(getString(showTerms ? R.string.terms : R.string.privacy));
    }

    @Override
    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.terms_activity);
        binding.setActivity(this);
        showTerms = getIntent().getBooleanExtra("type", true);
    }

    public void close() { finish(); }
}
