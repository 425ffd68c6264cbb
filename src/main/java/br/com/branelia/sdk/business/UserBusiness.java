/*
 * Exposes the signed-in user operations as one shared object: reading the locally stored user and
 * session, and authenticating, updating, refreshing the push token and logging out against the
 * server through UserRepository. Each server call follows the same path: an internet check, a
 * repository request, a check of the BaseModel success flag and data, then for authenticate and
 * update a local save of the returned user. Update, push token and logout need a stored user and
 * take its id from local storage, so authenticate must have succeeded first.
 */
package br.com.branelia.sdk.business;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.data.repository.UserRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.SmartContext;

public class UserBusiness {

    private static final String TAG = UserBusiness.class.getSimpleName();
    private final SmartContext context;
    /**
     * Built with Smart's context, the same context kept in the field above and passed to every
     * repository call that needs one.
     */
    private UserRepository userRepository;

    private static UserBusiness instance;

    /**
     * Builds the instance on the first call; if the constructor throws, instance stays null and
     * the next call tries again.
     */
    public static UserBusiness getInstance() {
        if (instance == null) {
            instance = new UserBusiness();
        }
        return instance;
    }

    /**
     * Smart must already be initialised; SmartException is unchecked, so this failure reaches
     * getInstance callers even though getInstance declares no throws clause.
     */
    private UserBusiness() throws SmartException {
        final Smart smart = Smart.getInstance();
        if (smart == null) {
            throw new SmartException("Please initialize Smart kit product in SmartCore initialization.");
        }
        context = smart.getSmartContext();
        userRepository = new UserRepository(smart.getSmartContext());
    }

    @Nullable
    public SmartUser getUser() {
        // Reads the stored user on every call, so it reflects the last saveUserLocal or cleanUser.
        return userRepository.getUserLocal(context);
    }

    public boolean hasSession() {
        return userRepository.hasSession(context);
    }

    @NonNull
    public SmartUser authenticate(@NonNull SmartUser smartUser) throws SmartException {
        // Runs before the try, so anything it throws reaches the caller without being rewrapped.
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // Stamps this device's UUID and model onto the caller's own object before the request,
            // so the argument is changed even if the request then fails.
            smartUser.setDeviceUUID(userRepository.uuid(context));
            smartUser.setDeviceModel(userRepository.deviceModel());
            final BaseModel<SmartUser> authResponse = userRepository.authenticate(smartUser);
            if (!authResponse.success()) {
                // Example: a server message "Invalid password" becomes "SmartException message:
                // Server message: Invalid password - code: GENERIC_ERROR".
                throw new SmartException("Server message: ".concat(authResponse.getMessage()), SmartException.Code.GENERIC_ERROR);
            }
            if (authResponse.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }
            // The user is stored before it is returned, so later calls that need a stored user,
            // such as update or logout, find it.
            userRepository.saveUserLocal(context, authResponse.getData());
            return authResponse.getData();
        } catch (SmartException e) {
            throw e;
        } catch (Exception e) {
            final String message = "Error authenticate user: " + e.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartUser update(@NonNull SmartUser smartUser) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        if (getUser() == null) {
            throw new SmartException("Cannot find authenticated user");
        }
        try {
            // The id sent is the stored user's, not one from the argument, and unlike authenticate
            // no device fields are set on the argument.
            final BaseModel<SmartUser> authResponse = userRepository.update(smartUser, getUser().getId());
            if (!authResponse.success()) {
                throw new SmartException("Server message: ".concat(authResponse.getMessage()), SmartException.Code.GENERIC_ERROR);
            }
            if (authResponse.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }
            userRepository.saveUserLocal(context, authResponse.getData());
            return authResponse.getData();
        } catch (SmartException e) {
            throw e;
        } catch (Exception e) {
            final String message = "Error update user: " + e.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean updatePushToken(@NonNull SmartUser smartUser) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        if (getUser() == null) {
            throw new SmartException("Cannot find authenticated user");
        }
        try {
            smartUser.setDeviceUUID(userRepository.uuid(context));
            // Only the device UUID is stamped; the response data is checked for null but not
            // stored, and the method either returns true or throws.
            final BaseModel authResponse = userRepository.updatePushToken(smartUser, getUser().getId());
            if (!authResponse.success()) {
                throw new SmartException("Server message: ".concat(authResponse.getMessage()), SmartException.Code.GENERIC_ERROR);
            }
            if (authResponse.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }
            return true;
        } catch (SmartException e) {
            throw e;
        } catch (Exception e) {
            final String message = "Error update push token user: " + e.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean logout() throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        if (getUser() == null) {
            throw new SmartException("Cannot find authenticated user");
        }
        try {
            // Sends the stored user's id together with this device's UUID.
            final BaseModel authResponse = userRepository.logout(getUser().getId(), userRepository.uuid(context));
            if (!authResponse.success()) {
                throw new SmartException("Server message: ".concat(authResponse.getMessage()), SmartException.Code.GENERIC_ERROR);
            }
            if (authResponse.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }
            // Local cleanup runs only after the server accepts the logout: the stored user is
            // cleared, then the local trip is stopped and the local database emptied; if the
            // server refuses, nothing local changes.
            userRepository.cleanUser(context);
            final TripBusiness tripBusiness = new TripBusiness();
            tripBusiness.stopTripLocal();
            tripBusiness.deleteAllLocalDatabase();
            return true;
        } catch (SmartException e) {
            throw e;
        } catch (Exception e) {
            final String message = "Error logout user: " + e.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }
}
