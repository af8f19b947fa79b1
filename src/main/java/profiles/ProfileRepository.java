/*
 * Keeps the imported VPN profiles in a single process-wide instance, holding an in-memory map
 * keyed by UUID string. The map is loaded from a JSON list in SharedPreferences when the instance
 * is built, and the whole list is written back on every add or remove. The selected UUID and the
 * one selected before it live in the same preferences file. getLatest and getFallback resolve
 * those UUIDs against the map, so a removed profile reads as null.
 */
package profiles;

import android.content.Context;
import android.content.SharedPreferences;

import ads.VpnProfile;

import com.google.gson.Gson;
import de.blinkt.openvpn.core.VpnStateHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The imported VPN profiles, the selected one and the one selected before it, kept in
 * SharedPreferences so that they outlive a restart of the app.
 */
public class ProfileRepository {

    private static final String PREFS = "vpn_profiles";
    private static final String KEY_PROFILES = "profiles";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_FALLBACK = "fallback";

    /**
     * Built from the application context, so it holds no activity alive.
     */
    private static ProfileRepository instance;

    /**
     * LinkedHashMap keeps import order for getProfiles. Adding a profile with an existing UUID
     * replaces it in its old position.
     */
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileRepository(Context context) {
        String json = prefs(context).getString(KEY_PROFILES, null);
        if (json != null) {
            // Gson rebuilds the list stored by save(); each profile is re-keyed by its UUID
            // string.
            List<VpnProfile> stored = new Gson().fromJson(json, new TypeToken<List<VpnProfile>>() {}.getType());
            for (VpnProfile profile : stored) {
                profiles.put(profile.getUuid().toString(), profile);
            }
        }
    }

    public static synchronized ProfileRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileRepository(context.getApplicationContext());
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save(Context context) {
        // The entire map is rewritten each time. apply() writes asynchronously, so the preferences
        // file can lag behind the in-memory map briefly.
        prefs(context).edit().putString(KEY_PROFILES, new Gson().toJson(new ArrayList<>(profiles.values()))).apply();
    }

    public Collection<VpnProfile> getProfiles() {
        // A copy, so callers can iterate while profiles are added or removed.
        return new ArrayList<>(profiles.values());
    }

    public VpnProfile get(String uuid) {
        // A null UUID, as when nothing is selected or no connection is active, returns null.
        return uuid == null ? null : profiles.get(uuid);
    }

    public void addProfile(Context context, VpnProfile profile) {
        profiles.put(profile.getUuid().toString(), profile);
        save(context);
    }

    public void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUuid().toString());
        save(context);
    }

    public static void selectProfile(Context context, String uuid) {
        SharedPreferences prefs = prefs(context);
        String previous = prefs.getString(KEY_SELECTED, null);
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_SELECTED, uuid);
        // The fallback changes only when the selection really changes. Example: select A, then B:
        // selected is B, fallback is A. Select B again: the fallback stays A.
        if (previous != null && !previous.equals(uuid)) {
            editor.putString(KEY_FALLBACK, previous);
        }
        editor.apply();
    }

    public void setSelected(Context context, VpnProfile profile) {
        selectProfile(context, profile.getUuid().toString());
    }

    /**
     * The profile of the running connection, or null.
     */
    public static VpnProfile getActiveProfile(Context context) {
        // Null when no active UUID is reported or its profile is no longer stored.
        return getInstance(context).get(VpnStateHelper.getActiveUuid());
    }

    /**
     * The profile selected last, while it is still stored.
     */
    public VpnProfile getLatest(Context context) {
        return get(prefs(context).getString(KEY_SELECTED, null));
    }

    /**
     * The profile selected before the latest one, while it is still stored.
     */
    public VpnProfile getFallback(Context context) {
        return get(prefs(context).getString(KEY_FALLBACK, null));
    }
}
