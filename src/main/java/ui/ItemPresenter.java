/*
 * A bottom sheet listing every server row from the database in a RecyclerView. Item layouts call
 * back into this presenter for titles, flags, status icons and clicks. A click imports the
 * server's profile through ProfileLoader, stores it as the selection in ProfileRepository and
 * starts LaunchVPN with that profile's UUID. The sheet closes after each click.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ads.DenaApplication;
import ads.ProfileLoader;
import ads.VpnProfile;
import app.adapters.ServerAdapter;
import app.binding.BottomSheetBinding;
import app.settings.ServerConfig;
import app.util.IconLoader;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.VpnStateHelper;
import dev.darwinsoft.denavpn.R;
import profiles.ProfileRepository;

import java.util.Arrays;
import java.util.List;

/**
 * The server list sheet: every stored server with its flag and address; a tap imports that
 * server's profile and connects to it.
 */
public class ItemPresenter extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetBinding binding = DataBindingUtil.inflate(inflater, R.layout.server_list_bottom_sheet, container, false);
        binding.setPresenter(this);
        // Reads all rows synchronously while the view is being built. Arrays.asList gives a
        // fixed-size list that the adapter shares.
        List<ServerConfig> servers = Arrays.asList(DenaApplication.database.serverDao().getAll());
        for (ServerConfig server : servers) {
            // Each address is filled in before the adapter is attached, so rows bind with it
            // already set.
            server.setAddress(server.getRemoteServerName());
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new ServerAdapter<>(servers, R.layout.item_vpn, this));
        return binding.getRoot();
    }

    public void onBackClicked() {
        dismiss();
    }

    public String getTitleText(ServerConfig server) {
        return server == null ? null : server.getName();
    }

    public void onItemClick(View view, ServerConfig server) {
        // Null when the import fails; in that case nothing is selected or started, but the sheet
        // still closes.
        VpnProfile profile = ProfileLoader.importProfile(requireActivity(), server);
        if (profile != null) {
            ProfileRepository.getInstance(requireContext()).setSelected(requireContext(), profile);
            Intent intent = new Intent(requireContext(), LaunchVPN.class);
            // LaunchVPN uses this extra to find the profile to start; the selection saved above
            // also makes it the latest profile and moves the previous one to fallback.
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUuid().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        }
        dismiss();
    }

    public static void setIconImage(ImageView view, ServerConfig server) {
        if (server != null) {
            view.setImageDrawable(IconLoader.load(server.country, view.getContext()));
        }
    }

    /**
     * A shield with a check for the server of the running connection, an open shield for the
     * others.
     */
    public static void setStatusIcon(ImageView view, ServerConfig server) {
        VpnProfile active = ProfileRepository.getInstance(view.getContext()).get(VpnStateHelper.getActiveUuid());
        // A row shows as connected only when the VPN is active and the server's name equals the
        // active profile's title. Example: server "DE-1" while the active profile titled "DE-1" is
        // connected shows the check shield; with the VPN off, every row shows the open shield.
        boolean connected = server != null && active != null && VpnStateHelper.isVpnActive() && server.getName().equals(active.getTitle());
        view.setImageResource(connected ? R.drawable.shield_check_outline : R.drawable.shield_off_outline);
    }
}
