package br.com.branelia.sdk.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartCode;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.services.api.SmartServiceClient;
import br.com.branelia.sdk.services.api.UserService;
import br.com.branelia.sdk.util.UUID;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

/**
 * The user JSON and the session flag share one preferences file, and the installation uuid lives
 * in another. This is why cleanUser wipes the user without resetting the uuid.
 */
public class UserRepository {

    private static final String TAG = "UserRepository";

    private static final String PREFERENCES = "br.com.smart.core.user.PREFERENCES";
    private static final String PREFERENCES_INSTALLATION = "br.com.smart.core.PREFERENCES_INSTALLATION";
    private static final String KEY_USER_INSTALLATION_UUID = "br.com.smart.core.PREFERENCES_UUID";
    private static final String KEY_SMART_USER = "br.com.smart.core.user.KEY_SMART_USER";
    private static final String KEY_SMART_USER_SESSION = "br.com.smart.core.user.KEY_SMART_USER_SESSION";

    private final UserService service;

    public UserRepository(@NonNull Context context) throws SmartException {
        this.service = SmartServiceClient.createService(UserService.class, context);
    }

    /**
     * Get saved user in local database. If you don't have User data saved locally this will be return null.
     *
     * @return Save User.
     */
    @Nullable
    public SmartUser getUserLocal(@NonNull Context context) {

        SmartUser user = null;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        // Get User
        String userJson = preferences.getString(KEY_SMART_USER, null);
        // Null when nothing has been saved yet or after cleanUser.
        if (userJson != null) {
            user = new Gson().fromJson(userJson, SmartUser.class);
        }

        return user;
    }

    /**
     * Clean all User local saved data.
     */
    public void cleanUser(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Clears every key in this file, the session flag included, so hasSession returns false
        // afterwards. The installation uuid is in a separate file and survives.
        preferences.edit().clear().apply();
    }

    /**
     * Save user locally on SharedPreferences
     *
     * @param user the user that will be saved
     */
    public void saveUserLocal(@NonNull Context context, @NonNull SmartUser user) {
        SharedPreferences.Editor preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();

        // The user and the session flag go through one editor, so apply() stores them together.
        // apply updates memory at once and writes to disk in the background.
        preferences.putString(KEY_SMART_USER, new Gson().toJson(user));
        preferences.putBoolean(KEY_SMART_USER_SESSION, true);
        preferences.apply();
    }

    /**
     * Authenticate user.
     *
     * @param user SmartUser
     * @return BaseModel<SmartUser>
     */
    public BaseModel<SmartUser> authenticate(@NonNull SmartUser user) throws SmartException {

        BaseModel<SmartUser> returnUser;

        try {
            Response<BaseModel<SmartUser>> userBaseModelResponse = service.authentication(user).execute();

            // A 2xx response with an empty body falls to the generic error, not to the 409 branch.
            if (userBaseModelResponse.isSuccessful() && userBaseModelResponse.body() != null) {
                returnUser = userBaseModelResponse.body();

                // A 201 is the only status that marks the returned user as CREATED; other 2xx
                // codes return it as sent by the server.
                if (userBaseModelResponse.code() == HttpURLConnection.HTTP_CREATED) {
                    // The server created a new user
                    returnUser.getData().code(SmartCode.Code.CREATED);
                }

            } else if (userBaseModelResponse.code() == HttpURLConnection.HTTP_CONFLICT) {
                // A 409 maps to DEVICE_WRONG_OWNER so callers can tell it apart from other
                // failures.
                throw new SmartException("Webservice Error", SmartException.Code.DEVICE_WRONG_OWNER);
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            // Only I/O failures are logged here. SmartExceptions thrown inside the try bypass this
            // catch.
            String error = "IOException - Webservice Error, cannot authenticate user: " + e.getMessage();
            Log.e(TAG, error);
            throw new SmartException(error);
        }

        return returnUser;
    }

    /**
     * Update the user data.
     *
     * @param user   user that will be updated.
     * @param userId user id
     * @return BaseModel<SmartUser>
     */
    public BaseModel<SmartUser> update(@NonNull SmartUser user, @NonNull String userId) throws SmartException {

        BaseModel<SmartUser> returnUser;

        try {
            Response<BaseModel<SmartUser>> userBaseModelResponse = service.update(userId, user).execute();

            if (userBaseModelResponse.isSuccessful() && userBaseModelResponse.body() != null) {
                returnUser = userBaseModelResponse.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            String error = "IOException - Webservice Error, cannot update user: " + e.getMessage();
            Log.e(TAG, error);
            throw new SmartException(error);
        }

        return returnUser;
    }

    /**
     * Update PushToken of the user.
     *
     * @param user   user that will be updated.
     * @param userId user id.
     * @return BaseModel
     */
    public BaseModel updatePushToken(@NonNull SmartUser user, @NonNull String userId) throws SmartException {

        BaseModel returnUser;

        try {
            Response<BaseModel> userBaseModelResponse = service.updatePushToken(userId, user).execute();

            if (userBaseModelResponse.isSuccessful() && userBaseModelResponse.body() != null) {
                returnUser = userBaseModelResponse.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            String error = "IOException - Webservice Error, cannot update push token: " + e.getMessage();
            Log.e(TAG, error);
            throw new SmartException(error);
        }

        return returnUser;
    }

    /**
     * Logout user through API.
     *
     * @param userId     - user id.
     * @param deviceUuid - unique device UUID.
     */
    public BaseModel logout(@NonNull String userId, @NonNull String deviceUuid) throws SmartException {

        BaseModel returnUser;

        try {
            Response<BaseModel> response = service.logout(userId, deviceUuid).execute();

            if (response.isSuccessful() && response.body() != null) {
                returnUser = response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            String error = "IOException - Webservice Error, cannot logout: " + e.getMessage();
            Log.e(TAG, error);
            throw new SmartException(error);
        }

        return returnUser;
    }

    /**
     * Return a uuid of installation. This shared preference file is 'br.com.smart.core.PREFERENCES_INSTALLATION'. Generate if not exist.
     *
     * @return an uuid string
     */
    public String uuid(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_INSTALLATION, Context.MODE_PRIVATE);

        String uuid = preferences.getString(KEY_USER_INSTALLATION_UUID, null);
        // Generated only when no uuid is stored. Later calls read the stored value, even before
        // apply finishes writing, because apply updates the in-memory copy first.
        if (uuid == null) {
            uuid = UUID.generate();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_USER_INSTALLATION_UUID, uuid);
            editor.apply();
        }

        return uuid;
    }

    /**
     * Device hardware model.
     *
     * @return hardware model name
     */
    public String deviceModel() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The manufacturer is not repeated. For example, manufacturer "abc" with model "abc one"
        // gives "ABC ONE", while manufacturer "abc" with model "x1" gives "ABC x1", leaving the
        // model's case unchanged.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }

        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Convert {@code text} to upper case.
     *
     * @param text a string to be converted.
     * @return the upper-cased string, or an empty string for null or empty input.
     */
    private String capitalize(String text) {

        if (text == null || text.length() == 0) {
            return "";
        }

        return text.toUpperCase();
    }

    /**
     * Return if there is a session or not.
     *
     * @return true or false
     */
    public boolean hasSession(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        // False when no user was ever saved or after cleanUser.
        return sharedPreferences.getBoolean(KEY_SMART_USER_SESSION, false);
    }

}
