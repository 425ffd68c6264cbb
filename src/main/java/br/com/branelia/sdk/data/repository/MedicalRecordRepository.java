/*
 * Wraps the medical record endpoints: reading, creating and updating a user's record, and fetching
 * the list of record items for a language code. Each method makes one blocking Retrofit call
 * through the proxy built in the constructor. All of them follow the same rule: a 2xx reply
 * returns the decoded body, any other status raises a generic SmartException, and an IOException
 * is rewrapped with a message naming the call. The user id picks the record on the service side,
 * so get needs no record id.
 */
package br.com.branelia.sdk.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;
import br.com.branelia.sdk.services.api.MedicalRecordService;
import br.com.branelia.sdk.services.api.SmartServiceClient;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class MedicalRecordRepository {

    //retrofit client for medical record service
    private MedicalRecordService service;

    public MedicalRecordRepository(@NonNull Context context) throws SmartException {
        // The proxy is created once and shared by every method. A SmartException from
        // createService stops construction.
        service = SmartServiceClient.createService(MedicalRecordService.class, context);
    }

    /**
     * No record id is passed; the request carries only the user id.
     */
    public BaseModel<SmartMedicalRecord> get(@NonNull String userId) throws SmartException {

        try {
            Response<BaseModel<SmartMedicalRecord>> response = this.service.get(userId).execute();
            // A successful reply can still carry a null body, for example a 204 with no content,
            // so callers should check the result before reading the record.
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            // Only IOException is caught and converted. Runtime exceptions from Retrofit or the
            // JSON converter reach the caller unchanged.
            throw new SmartException("IOException - Webservice Error, cannot get medical record: " + ex.getMessage());
        }
    }

    public BaseModel<SmartMedicalRecord> create(@NonNull String userId, @NonNull SmartMedicalRecord medicalRecord) throws SmartException {

        try {
            Response<BaseModel<SmartMedicalRecord>> response = this.service.create(userId, medicalRecord).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot create medical record: " + ex.getMessage());
        }
    }


    public BaseModel<SmartMedicalRecord> update(@NonNull String userId, @NonNull String id, @NonNull SmartMedicalRecord medicalRecord) throws SmartException {

        try {
            // The record id travels separately from the body. No consistency check between id and
            // medicalRecord happens in this method.
            Response<BaseModel<SmartMedicalRecord>> response = this.service.update(userId, id, medicalRecord).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot update medical record: " + ex.getMessage());
        }
    }

    /**
     * Unlike the other calls, no user id is sent. This goes through the int overload of get on
     * the service.
     */
    public BaseModel<List<SmartMedicalRecordItem>> items(int language) throws SmartException {

        try {
            // Java picks the overload by argument type, so passing an int here selects the
            // language variant of get. Passing a String would select the per-user record call
            // instead.
            Response<BaseModel<List<SmartMedicalRecordItem>>> response = this.service.get(language).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            // Any failure of this call is reported with its own message, which tells it apart from
            // the record lookup in logs.
            throw new SmartException("IOException - Webservice Error, cannot get medical record items: " + ex.getMessage());
        }
    }
}
