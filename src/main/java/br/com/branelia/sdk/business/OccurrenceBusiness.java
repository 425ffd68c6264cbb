/*
 * Drives an occurrence for the current user through OccurrenceRepository: opening one, checking
 * for an active one, reading and updating it, attaching messages and images, and cancelling it.
 * The constructor takes the SmartContext from the Smart kit and builds the repository once. Every
 * call then checks connectivity, reads the user id from UserBusiness, calls the repository and
 * unwraps the BaseModel reply. create and checkActive return only a SmartId rather than a full
 * occurrence, while get fetches the full object by id. Any failure reaches the caller as a
 * SmartException.
 */
package br.com.branelia.sdk.business;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.repository.OccurrenceRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.SmartContext;

public class OccurrenceBusiness {

    /**
     * Variables.
     */
    private static final String TAG = "OccurrenceBusiness";
    private final SmartContext context;
    private OccurrenceRepository repository;


    /**
     * This method initialize the class.
     *
     * @throws SmartException Exception to validate request.
     */
    public OccurrenceBusiness() throws SmartException {

        Smart smart = Smart.getInstance();

        // Construction fails with a message-only SmartException if the Smart kit has no instance,
        // so Smart must exist before this class is created.
        if (smart == null) {
            throw new SmartException("Please initialize Smart kit product in SmartCore initialization.");
        }

        this.context = smart.getSmartContext();
        this.repository = new OccurrenceRepository(smart.getSmartContext());

    }

    @NonNull
    public SmartId create(@NonNull SmartOccurrence occurrence) throws SmartException {

        // Checked before the try so an offline device gets INTERNET_CONNECTION_UNAVAILABLE rather
        // than a rewrapped GENERIC_ERROR; no repository call is made then.
        ConnectionBusiness.assertInternetConnection(context);

        try {

            // The user id is read from UserBusiness on each call; if getUser() returns null, the
            // NullPointerException from getId() is caught below and wrapped as GENERIC_ERROR.
            BaseModel<SmartId> response = this.repository.create(UserBusiness.getInstance().getUser().getId(), occurrence);

            // A false success() means the server refused; its message is kept, so "limit" becomes
            // "Server message: limit" with GENERIC_ERROR.
            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            // A success without data is still an error, which is what lets the method be annotated
            // @NonNull.
            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            // Lets the two exceptions above through unchanged; without this the generic catch
            // would prefix them again.
            throw ex;
        } catch (Exception ex) {
            // Other exceptions are logged under TAG and rethrown as GENERIC_ERROR, so message
            // "timeout" turns into "Error create occurrence: timeout".
            String message = "Error create occurrence: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartOccurrence update(@NonNull String occurrenceId, @NonNull SmartOccurrence occurrence) throws SmartException {

        ConnectionBusiness.assertInternetConnection(context);

        try {

            // The occurrence is addressed by both the current user id and occurrenceId; the result
            // is the object from the reply data, not the argument.
            BaseModel<SmartOccurrence> response = this.repository.update(UserBusiness.getInstance().getUser().getId(), occurrenceId, occurrence);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error update occurrence: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartOccurrence get(@NonNull String occurrenceId) throws SmartException {

        ConnectionBusiness.assertInternetConnection(context);

        try {

            BaseModel<SmartOccurrence> response = this.repository.get(UserBusiness.getInstance().getUser().getId(), occurrenceId);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error get occurrence: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartId checkActive() throws SmartException {

        ConnectionBusiness.assertInternetConnection(context);

        try {

            // Only the user id is sent; if the reply reports success without data, the method
            // throws GENERIC_ERROR rather than returning null, so callers cannot get null here.
            BaseModel<SmartId> response = this.repository.checkActive(UserBusiness.getInstance().getUser().getId());

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error check active occurrence: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartMessage message(@NonNull String occurrenceId, @NonNull SmartMessage message) throws SmartException {

        ConnectionBusiness.assertInternetConnection(context);

        try {

            BaseModel<SmartMessage> response = this.repository.message(UserBusiness.getInstance().getUser().getId(), occurrenceId, message);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            // Named errorMessage because the parameter message already holds the SmartMessage; the
            // handling otherwise matches the other methods.
            String errorMessage = "Error send message: " + ex.getMessage();
            Log.e(TAG, errorMessage);
            throw new SmartException(errorMessage, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartImage image(@NonNull String occurrenceId, @NonNull SmartImage image) throws SmartException {

        ConnectionBusiness.assertInternetConnection(context);

        try {

            // Sends the image under the user and occurrence and returns the SmartImage from the
            // reply data.
            BaseModel<SmartImage> response = this.repository.image(UserBusiness.getInstance().getUser().getId(), occurrenceId, image);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error send image: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean cancel(@NonNull String occurrenceId, @NonNull SmartCancel cancel) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // The reply is read as a raw BaseModel since only its success flag and the presence of
            // data matter here.
            BaseModel response = this.repository.cancel(UserBusiness.getInstance().getUser().getId(), occurrenceId, cancel);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            // Reaching this line means success with data, so the result is always true; every
            // failure comes as a SmartException instead of false.
            return true;

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error cancel occurrence: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

}
