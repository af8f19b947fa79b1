/*
 * Loads the page named by the intent's url extra into a WebView with JavaScript on, and asks
 * AdManager to show a banner in the ad wrapper. The web client shows the progress bar whenever a
 * page starts and hides it when the page finishes, so it also appears while a followed link loads.
 * The page title comes from the intent's name extra.
 */
package de.blinkt.openvpn.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import ads.AdManager;
import app.binding.WebViewBinding;
import base.BaseActivity;
import dev.darwinsoft.denavpn.R;

/**
 * Shows one page, such as a speed test, under the title it was opened with; the progress bar
 * shows until the page has finished loading.
 */
public class WebViewActivity extends BaseActivity {

    private WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.web_view_activity);
        binding.setActivity(this);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl so that the first page's start already shows the progress bar.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
        AdManager.getInstance(getApplicationContext()).showBanner(this, binding.adWrapper);
    }

    public String getPageTitle() {
        // Null when the activity was started without a name extra.
        return getIntent().getStringExtra("name");
    }

    public void onBackClick() {
        finish();
    }
}
