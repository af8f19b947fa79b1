/*
 * Downloads an encrypted server list, stores it in the app database and turns one stored server
 * into a selected VPN profile. Constructing a loader starts the download at once. fetchProfiles
 * decrypts and parses the response and hands the list to saveProfiles, which replaces the stored
 * servers and then fires the Callback. A failure on the first attempt triggers one retry in backup
 * mode, and a failure in backup mode ends without calling back. importProfile is static and
 * separate from this flow.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.settings.AdConfigHelper;
import app.settings.ServerConfig;
import app.api.ApiCallback;
import app.api.ApiClient;

import profiles.ProfileRepository;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import errors.ErrorResponse;

import servers.ServerEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Response;

public class ProfileLoader {

    private Context context;
    private Activity activity;
    private Callback callback;

    public interface Callback {
        void onReady();
    }

    /**
     * Starts the first fetch before returning, so onReady may fire any time afterwards, and never
     * fires if both attempts fail.
     */
    public ProfileLoader(Activity context, Callback callback) {
        this.context = context;
        this.activity = context;
        this.callback = callback;
        fetchProfiles(false);
    }

    /**
     * Fetches the server list, retrying once in backup mode when the request fails.
     */
    private void fetchProfiles(boolean isBackupMode) {
        // The flag picks the URL through AdConfigHelper; each handler below retries only when the
        // flag is false, so at most two requests are made.
        ApiClient.getService().fetchText(AdConfigHelper.getBackupUrl(DenaApplication.database, isBackupMode)).enqueue(new ApiCallback<String>() {

            @Override
            public void onServerError(Response<?> response) {
                if(!isBackupMode)
                    fetchProfiles(true);
            }

            @Override
            public void onNetworkError(IOException e) {
                if(!isBackupMode)
                    fetchProfiles(true);
            }

            @Override
            public void onFailure(Throwable error) {
                if(!isBackupMode)
                    fetchProfiles(true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is decrypted with the helper's default values, then read as a JSON
                    // array of ServerEntry.
                    String decrypted = AdConfigHelper.decrypt(
                            response.body(),
                            AdConfigHelper.defaultHostValue,
                            AdConfigHelper.defaultPortValue
                    );
                    ArrayList<ServerEntry> output = (new Gson()).fromJson(decrypted, new TypeToken<ArrayList<ServerEntry>>() {}.getType());
                    saveProfiles(output);
                } catch (Exception e) {
                    // A body that fails to decrypt or parse is retried once in backup mode, like
                    // the other failures; in backup mode it stops with no callback.
                    if(!isBackupMode)
                        fetchProfiles(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onClientError(Response<?> response, ErrorResponse error) {
                if(!isBackupMode)
                    fetchProfiles(true);
            }

            @Override
            public void onUnauthorized(Response<?> response) {
                if(!isBackupMode)
                    fetchProfiles(true);
            }
        });
    }

    private void saveProfiles(ArrayList<ServerEntry> array) {
        // Clears every stored server first so the table mirrors the new list; a null list throws
        // at the loop and lands in onSuccess's catch.
        DenaApplication.database.serverDao().deleteAll();
        for (ServerEntry item : array) {
            ServerConfig config;
            // Each boolean is true only when the entry's flag is exactly 1; 0, 2 or any other
            // value gives false.
            config = new ServerConfig(
                    item.name,
                    item.country,
                    item.file,
                    item.createdAt,
                    item.updatedAt,
                    item.onFirstConnect == 1,
                    item.onSecondConnect == 1,
                    item.type
            );
            DenaApplication.database.serverDao().insert(config);
        }
        if(context != null)
            callback.onReady();
    }

    /**
     * Returns the selected profile, or null when the path check fails, an IOException is thrown,
     * or no profile exists after import.
     */
    public static VpnProfile importProfile(Activity context, ServerConfig config) {

        // Every existing profile is removed before the new config is written.
        ProfileRepository repo = ProfileRepository.getInstance(context);
        Collection<VpnProfile> tmpList = repo.getProfiles();
        for(VpnProfile pr : tmpList)
            ProfileRepository.getInstance(context).removeProfile(context, pr);

        File file = null;
        FileOutputStream outStream = null;
        try {
            String fileName = config.serverId + ".ovpn";
            file = new File(context.getCacheDir() + File.separator + fileName);
            String cacheDirPath = context.getCacheDir().getCanonicalPath() + File.separator;
            // Both paths are compared in canonical form, so a serverId such as one containing
            // "../" that resolves outside the cache directory returns null.
            if (!file.getCanonicalPath().startsWith(cacheDirPath)) {
                return null;
            }

            outStream = new FileOutputStream(file);
            outStream.write(config.file.getBytes());
            outStream.close();

            // Constructed only for its work; the instance isn't kept, and the repository is read
            // again afterwards.
            new ProfileImporter(context, config.name, file);

            Collection<VpnProfile> list = repo.getProfiles();
            ArrayList<VpnProfile> localArray = new ArrayList<>(list);
            if (localArray.size() > 0) {
                // Takes the first profile in the collection's iteration order, selects it by UUID
                // string and returns it.
                VpnProfile lastItem = localArray.get(0);
                ProfileRepository.selectProfile(context, lastItem.getUuid().toString());
                return lastItem;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, so the stream is also closed when write throws before the close
            // above.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
