/*
 * Shows the public IP details of the current connection and a map of its location. An asynchronous
 * request fills the text fields, and a successful request then loads a map page into a locked
 * WebView. When the page finishes, a stylesheet from the assets is injected into it, and after a
 * 1.5 second delay the static map image is swapped for the WebView. showState switches the view
 * between loading, error and loaded states, and reload restarts the whole cycle.
 */
package de.blinkt.openvpn.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import dev.darwinsoft.denavpn.R;

import app.binding.IpInfoBinding;

import app.api.IpApiClient;

import ads.AdManager;

import models.IpInfo;

import java.io.IOException;
import java.io.InputStream;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpInfoActivity extends BaseActivity {
    private IpInfoBinding binding;

    private AdManager adManager;

    private void loadIpInfo() {
        // The callback runs on the main thread (Retrofit's default on Android), so it may touch
        // the views directly.
        IpApiClient.getService().fetchIpInfo().enqueue(new Callback<IpInfo>() {

            @Override
            public void onResponse(Call<IpInfo> call, Response<IpInfo> response) {
                Exception exception;
                IpInfo info = response.body();
                // A non-2xx response, an empty body, or a status other than "success" (case
                // ignored) all take the same path into onFailure.
                if (!response.isSuccessful() || info == null) {
                    exception = new IOException();
                } else if (info.getStatus() == null || !info.getStatus().equalsIgnoreCase("success")) {
                    exception = new IOException();
                } else {
                    binding.ipValue.setText(info.getCountry());
                    String lat = String.valueOf(info.getLat());
                    String lon = String.valueOf(info.getLon());
                    binding.latValue.setText(lat);
                    binding.longValue.setText(lon);
                    binding.providerValue.setText(info.getAs());
                    binding.regionValue.setText(info.getTimezone());
                    binding.cityValue.setText(info.getIp());
                    binding.countryValue.setText(info.getHostname());
                    binding.webView
                            .loadUrl("http://maps.google.com/maps?z=12&t=m&q=loc:" + lat + "+" + lon);
                    // State 2 hides the spinner but leaves the static map showing; the WebView
                    // replaces it only in revealWebView, after the page has loaded.
                    showState(2, "");
                    return;
                }
                onFailure(call, exception);
            }

            @Override
            public void onFailure(Call<IpInfo> call, Throwable t) {
                showState(1, "Problem, please try again.");
            }
        });
    }

    private void injectStyle() {
        try {
            InputStream inputStream = getAssets().open("style.css");
            // The whole stylesheet is read and Base64-encoded with NO_WRAP, so that it fits in a
            // single-quoted JavaScript string without escaping quotes or newlines. window.atob
            // decodes it inside the page. On any error the page simply stays unstyled.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            binding.webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes every touch, so the map cannot be panned, zoomed or clicked.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void close() {
        finish();
    }

    public void reload() {
        showState(0, "");
        loadIpInfo();
    }

    /**
     * 0 is loading, 1 is error with the given message, 2 is loaded; any other value is ignored.
     * States 0 and 1 keep the WebView invisible so that only the static map shows.
     */
    void showState(int state, String message) {
        switch (state) {
            case 0:
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.ipStaticMap.setVisibility(View.VISIBLE);
                binding.refreshIcon.setVisibility(View.GONE);
                binding.notConnection.setVisibility(View.GONE);
                binding.webView.setVisibility(View.INVISIBLE);
                return;
            case 1:
                binding.progressBar.setVisibility(View.GONE);
                binding.ipStaticMap.setVisibility(View.VISIBLE);
                binding.refreshIcon.setVisibility(View.GONE);
                binding.notConnection.setVisibility(View.VISIBLE);
                binding.webView.setVisibility(View.INVISIBLE);
                binding.tvNotConnected.setText(message);
                return;
            case 2:
                binding.progressBar.setVisibility(View.GONE);
                binding.notConnection.setVisibility(View.GONE);
                binding.refreshIcon.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.ip_info_activity);
        binding.setActivity(this);
        // JavaScript must be enabled, or the injected javascript: style URL would do nothing.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.clearCache(true);
        binding.webView.setLongClickable(false);
        binding.webView.setOnTouchListener((view, event) -> consumeTouch(view, event));
        binding.webView.setWebViewClient(new WebViewClient() {

            private void revealWebView() {
                binding.ipStaticMap.setVisibility(View.GONE);
                binding.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectStyle();
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted to the main looper 1500 ms after each page finish. This delay gives the
                // injected style time to apply before the map becomes visible.
                handler.postDelayed(() -> revealWebView(), 1500);
                super.onPageFinished(view, url);
            }
        });
        // The request starts before the banner is set up. The views begin in whatever state the
        // layout defines, because showState(0) is only called from reload.
        loadIpInfo();
        adManager = AdManager.getInstance(getApplicationContext());
        adManager.showBanner(this, binding.adWrapper);
    }
}
