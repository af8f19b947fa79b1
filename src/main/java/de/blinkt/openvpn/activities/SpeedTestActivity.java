/*
 * Screen that lists speed-test servers fetched with ApiClient from a URL taken from the ad
 * configuration. Loading makes one attempt and, on any failure, exactly one more with the retry
 * URL; a second failure shows an error message. A successful response builds the list adapter the
 * first time and afterwards only replaces its items. setLoadState switches the layout between
 * loading, error and list views, and reload, closeActivity and openWebView are public so the bound
 * layout can call them.
 */
package de.blinkt.openvpn.activities;

import app.adapters.ServerAdapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.darwinsoft.denavpn.R;

import app.binding.SpeedTestActivityBinding;

import base.BaseActivity;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.Item;

import ads.AdManager;
import ads.DenaApplication;

import app.settings.AdConfigHelper;

import errors.ErrorResponse;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class SpeedTestActivity extends BaseActivity {
    private ServerAdapter<Item> adapter;
    private SpeedTestActivityBinding binding;
    private ArrayList<Item> servers;
    private RecyclerView serverList;
    private AdManager adManager;
    private SpeedTestActivity activity;

    /**
     * Every error callback funnels into onFailure, so a null body, an HTTP error or a network
     * error are all handled the same way. The retry flag chooses the URL variant and whether
     * another failure ends in the error state or in one more attempt.
     */
    private void loadSpeedServers(boolean retry) {
        ApiClient.getService().fetchItems(AdConfigHelper.getPrimaryUrl(DenaApplication.database, retry)).enqueue(new ApiCallback<ArrayList<Item>>() {
            @Override
            public void onSuccess(Response<ArrayList<Item>> response) {
                setLoadState(2, "");
                final ArrayList<Item> body = response.body();
                // A response with no body is treated as a failure, so on the first attempt it also
                // triggers the retry.
                if (body != null) {
                    setupList();
                    adapter.setItems(body);
                    return;
                }
                onFailure(new IOException());
            }
            @Override
            public void onClientError(Response<?> response, ErrorResponse error) { onFailure(new IOException());}
            @Override
            public void onServerError(Response<?> response) { onFailure(new IOException());}
            @Override
            public void onUnauthorized(Response<?> response) { onFailure(new IOException());}
            @Override
            public void onNetworkError(IOException exception) {onFailure(new IOException());}
            @Override
            public void onFailure(@NonNull Throwable t) {
                // The second attempt passes true, which stops the recursion after two requests in
                // total.
                if (retry) {
                    setLoadState(1, "Problem, please try again.");
                } else {
                    loadSpeedServers(true);
                }
            }
        });
    }

    /**
     * The adapter is built only once; later successful loads reuse it through setItems.
     */
    private void setupList() {
        if (adapter == null) {
            serverList = binding.recyclerView;
            serverList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ServerAdapter<>(servers, R.layout.item_speed_test_server, activity);
            serverList.setAdapter(adapter);
        }
    }

    public void closeActivity() { finish(); }
    /**
     * Goes back to the loading state and restarts the two-attempt sequence from the first URL.
     */
    public void reload() { setLoadState(0, ""); loadSpeedServers(false); }

    /**
     * WebViewActivity receives the title as "name" and the address as "url".
     */
    public void openWebView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * State 1 shows the error panel with the given message, 2 shows the list and close button, and
     * any other value shows the progress bar.
     */
    void setLoadState(int state, String message) {
        switch (state) {
            case 1:
                binding.progressBar.setVisibility(View.GONE);
                binding.notConnection.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.closeImage.setVisibility(View.GONE);
                binding.tvNotConnected.setText(message);
                break;
            case 2:
                binding.progressBar.setVisibility(View.GONE);
                binding.notConnection.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.closeImage.setVisibility(View.VISIBLE);
                break;
            default:
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.notConnection.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.closeImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The binding is set up before loading starts, because the callbacks write to its views.
     */
    @Override
    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.speed_test_activity);
        binding.setActivity(this);

        activity = this;
        loadSpeedServers(false);
        adManager = AdManager.getInstance(getApplicationContext());
        adManager.showBanner(this, binding.adWrapper);
    }
}
