/*
 * Runs contact create, read, update and delete for the current user through ContactRepository,
 * turning each reply into either its payload or a SmartException. The constructor takes the
 * SmartContext from the Smart kit and builds the repository once. Every call then checks
 * connectivity, reads the user id afresh from UserBusiness, calls the repository and validates the
 * BaseModel reply. Failures reach the caller only as SmartException: offline with its own code,
 * server refusals and empty payloads as GENERIC_ERROR, and any other exception wrapped with an
 * operation-specific prefix.
 */
package br.com.branelia.sdk.business;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.data.repository.ContactRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.SmartContext;

import java.util.List;

public class ContactBusiness {

    /**
     * Variables.
     */
    private static final String TAG = "ContactBusiness";
    private final SmartContext context;
    private ContactRepository repository;

    /**
     * This method initialize the class.
     *
     * @throws SmartException Exception to validate request.
     */
    public ContactBusiness() throws SmartException {
        Smart smart = Smart.getInstance();

        // Construction fails with a message-only SmartException when the Smart kit has no
        // instance, so this class can only be built once Smart exists.
        if (smart == null) {
            throw new SmartException("Please initialize Smart kit product in SmartCore initialization.");
        }

        this.context = smart.getSmartContext();
        this.repository = new ContactRepository(smart.getSmartContext());
    }

    @NonNull
    public List<SmartContact> getAll() throws SmartException {
        // Kept outside the try so the INTERNET_CONNECTION_UNAVAILABLE code reaches the caller
        // unchanged instead of being rewrapped as GENERIC_ERROR.
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // The user id is read on every call, not cached, so a change of user in UserBusiness
            // applies to the next request; if getUser() yields null, the resulting
            // NullPointerException is caught below and wrapped.
            BaseModel<List<SmartContact>> response = this.repository.getAll(UserBusiness.getInstance().getUser().getId());

            if (!response.success()) {
                // For example a refusal with message "not found" becomes SmartException("Server
                // message: not found", GENERIC_ERROR); a null message makes concat throw, which
                // the generic catch wraps instead.
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            // Rethrows the exceptions built above as they are, so the broader catch does not
            // prefix them a second time.
            throw ex;
        } catch (Exception ex) {
            // Any other exception, say one with message "timeout", becomes "Error get all
            // contacts: timeout", logged under TAG and thrown as GENERIC_ERROR.
            String message = "Error get all contacts: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartContact update(@NonNull String contactId, @NonNull SmartContact request) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            BaseModel<SmartContact> response = this.repository.update(UserBusiness.getInstance().getUser().getId(), contactId, request);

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
            String message = "Error update contact: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartContact create(@NonNull SmartContact request) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            BaseModel<SmartContact> response = this.repository.create(UserBusiness.getInstance().getUser().getId(), request);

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
            String message = "Error create contact: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean delete(@NonNull String contactId) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            BaseModel response = this.repository.delete(UserBusiness.getInstance().getUser().getId(), contactId);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            // Success plus a non-null data field counts as the deletion having happened, so the
            // result is always true and failures arrive only as exceptions.
            return true;

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            String message = "Error delete contact: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

}
