/*
 * Fetches, creates and updates the current user's medical record, and lists the record items for a
 * language, through MedicalRecordRepository. The constructor takes the SmartContext from the Smart
 * kit and builds the repository once. Each public call checks connectivity first, then calls the
 * repository and accepts the BaseModel reply only when it reports success and carries data. Every
 * failure reaches the caller as SmartException: offline with its own code, everything else as
 * GENERIC_ERROR.
 */
package br.com.branelia.sdk.business;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;
import br.com.branelia.sdk.data.repository.MedicalRecordRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.SmartContext;

import java.util.List;

public class MedicalRecordBusiness {

    /**
     * Variables.
     */
    private static final String TAG = "MedicalRecordBusiness";
    private final SmartContext context;
    private MedicalRecordRepository repository;

    /**
     * This method initialize the class.
     *
     * @throws SmartException Exception to validate request.
     */
    public MedicalRecordBusiness() throws SmartException {
        Smart smart = Smart.getInstance();

        // Rejects construction with a message-only SmartException when Smart.getInstance() returns
        // null, so no instance exists without a SmartContext.
        if (smart == null) {
            throw new SmartException("Please initialize Smart kit product in SmartCore initialization.");
        }

        this.context = smart.getSmartContext();
        this.repository = new MedicalRecordRepository(smart.getSmartContext());
    }

    @NonNull
    public SmartMedicalRecord get() throws SmartException {
        // Outside the try on purpose: its INTERNET_CONNECTION_UNAVAILABLE exception propagates as
        // is rather than being rewrapped as GENERIC_ERROR.
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // The request is keyed only by the user id, read from UserBusiness on each call; if
            // getUser() returns null, getId() throws and the generic catch wraps that
            // NullPointerException.
            BaseModel<SmartMedicalRecord> response = this.repository.get(UserBusiness.getInstance().getUser().getId());

            // A refusal such as message "denied" yields "Server message: denied" with
            // GENERIC_ERROR.
            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            // A successful reply with no data is still treated as an error, which lets the method
            // promise a non-null result.
            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            // Passes through the exceptions thrown above so they keep their message instead of
            // gaining the generic prefix.
            throw ex;
        } catch (Exception ex) {
            String message = "Error get medical record: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartMedicalRecord create(@NonNull SmartMedicalRecord medicalRecord) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // Creation sends the whole record under the current user's id and returns the object
            // from the reply data, not the argument passed in.
            BaseModel<SmartMedicalRecord> response = this.repository.create(UserBusiness.getInstance().getUser().getId(), medicalRecord);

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
            String message = "Error create medical record: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartMedicalRecord update(@NonNull SmartMedicalRecord medicalRecord) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // The record id is taken from the object itself, so medicalRecord must carry its UUID
            // when updating.
            BaseModel<SmartMedicalRecord> response = this.repository.update(UserBusiness.getInstance().getUser().getId(),
                    medicalRecord.getMedicalRecordUUID(), medicalRecord);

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
            String message = "Error update medical record: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public List<SmartMedicalRecordItem> items(int language) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {

            // Unlike the other calls, this one is not scoped to the current user. Only the language
            // is sent, and UserBusiness is never touched.
            BaseModel<List<SmartMedicalRecordItem>> response = this.repository.items(language);

            if (!response.success()) {
                throw new SmartException("Server message: ".concat(response.getMessage()), SmartException.Code.GENERIC_ERROR);
            }

            // An absent payload still counts as an error here, so callers never receive null; an
            // empty list passes this check.
            if (response.getData() == null) {
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            }

            return response.getData();

        } catch (SmartException ex) {
            throw ex;
        } catch (Exception ex) {
            // An exception with message "timeout", for example, becomes "Error get medical record
            // items: timeout", logged under TAG and thrown as GENERIC_ERROR.
            String message = "Error get medical record items: " + ex.getMessage();
            Log.e(TAG, message);
            throw new SmartException(message, SmartException.Code.GENERIC_ERROR);
        }
    }

}
