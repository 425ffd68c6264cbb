/*
 * Combines the player endpoints with local state kept in one private SharedPreferences file.
 * authenticate and settings make blocking Retrofit calls. savePlayer then stores the token from a
 * SmartPlayer and marks a session, and hasSession and accessToken read these back. Other helpers
 * read the host app's package name, its CLIENT_KEY manifest meta-data and its display label.
 * clientKey and clientAppName return null instead of throwing when the value cannot be read.
 */
package br.com.branelia.sdk.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartPlayer;
import br.com.branelia.sdk.data.model.SmartPlayerSettings;
import br.com.branelia.sdk.services.api.PlayerService;
import br.com.branelia.sdk.services.api.SmartServiceClient;

import java.io.IOException;

import retrofit2.Response;

public class PlayerRepository {

    private static final String TAG = PlayerRepository.class.getSimpleName();

    //retrofit client for player service
    private PlayerService service;

    /**
     * Shared preferences
     */
    private static final String PREFERENCES = "br.com.smart.core.player.PREFERENCES_PLAYER";
    /**
     * These keys live in the same file that put and get use, so a put with an identical key string
     * overwrites the stored token or session flag.
     */
    private static final String KEY_ACCESS_TOKEN = "br.com.smart.core.KEY_ACCESS_TOKEN";
    private static final String KEY_SMART_PLAYER_SESSION = "br.com.smart.core.KEY_SMART_PLAYER_SESSION";

    //client key, required for meta CLIENT_KEY field into AndroidManifest
    private static final String CLIENT_KEY = "br.com.emergencia.core.CLIENT_KEY";


    public PlayerRepository(@NonNull Context context) throws SmartException {

        this.service = SmartServiceClient.createService(PlayerService.class, context);
    }

    public void put(@NonNull Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background. A
        // following get therefore already sees the value, but the disk write may still be pending.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String get(@NonNull Context context, String key) {
        // A missing key yields an empty string, not null.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Returns the package name of the client app.
     */
    @Nullable
    public String clientPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    @Nullable
    public String clientKey(@NonNull Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. When the manifest declares no
            // meta-data at all, metaData is null and the resulting exception is caught below. A
            // missing CLIENT_KEY entry returns null from getString.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(CLIENT_KEY);
        } catch (Exception ex) {
            return null;
        }
    }

    public String clientAppName(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label was given as literal text, which is read from
            // nonLocalizedLabel. Otherwise the string resource is resolved, so it follows the
            // current locale. If neither is set, the null dereference is caught and null is
            // returned.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean hasSession(@NonNull Context context) {
        // Stays false until savePlayer has run on this install.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_SMART_PLAYER_SESSION, false);
    }

    @NonNull
    public String accessToken(@NonNull Context context) {
        // Returns an empty string, never null, when no token has been saved.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, "");
    }


    public BaseModel<SmartPlayer> authenticate(boolean refresh) throws SmartException {

        try {
            // Passes the literal "player" as the first argument and forwards the refresh flag
            // unchanged. A 2xx reply returns the body, and any other status raises the generic
            // error.
            Response<BaseModel<SmartPlayer>> response = this.service.authenticate("player", refresh).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot authenticate player: " + ex.getMessage());
        }
    }


    public void savePlayer(@NonNull Context context, @NonNull SmartPlayer player) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The session flag and the token go through one editor, so both become visible together. A
        // null token from getToken is stored as a removal of the key, and accessToken then reads
        // back an empty string.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_SMART_PLAYER_SESSION, true);
        editor.putString(KEY_ACCESS_TOKEN, player.getToken());
        editor.apply();
    }

    public BaseModel<SmartPlayerSettings> settings() throws SmartException {
        try {
            // Takes no arguments here. It follows the same 2xx-or-throw rule as authenticate.
            Response<BaseModel<SmartPlayerSettings>> response = this.service.settings().execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot authenticate player: " + ex.getMessage());
        }
    }

}
