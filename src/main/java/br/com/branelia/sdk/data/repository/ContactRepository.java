/*
 * Wraps the contact endpoints of the web service for one user. The service proxy is built once in
 * the constructor, and each method makes a single blocking Retrofit call through it. The result is
 * either the decoded BaseModel envelope or a SmartException. Because the calls run on the caller's
 * thread, they should be made off the Android main thread.
 */
package br.com.branelia.sdk.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.services.api.ContactService;
import br.com.branelia.sdk.services.api.SmartServiceClient;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ContactRepository {

    //retrofit client for contact service
    private ContactService service;

    public ContactRepository(@NonNull Context context) throws SmartException {
        // The proxy is created once here and reused by every call. If createService throws a
        // SmartException, it propagates and no repository is built.
        service = SmartServiceClient.createService(ContactService.class, context);
    }

    public BaseModel<List<SmartContact>> getAll(@NonNull String userId) throws SmartException {

        try {
            Response<BaseModel<List<SmartContact>>> response = this.service.getAll(userId).execute();
            // execute() has already blocked until the reply arrived. Any 2xx status returns the
            // body as decoded, and Retrofit leaves that body null when the reply is empty, as with
            // a 204. Any other status becomes a generic SmartException that carries no status
            // code.
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            // Only IOException is rewrapped here, which covers a network failure, a timeout or an
            // unreadable body, and its message is kept. Runtime exceptions pass through unchanged.
            throw new SmartException("IOException - Webservice Error, cannot get all contacts: " + ex.getMessage());
        }
    }

    public BaseModel<SmartContact> create(@NonNull String userId, @NonNull SmartContact contact) throws SmartException {

        try {
            Response<BaseModel<SmartContact>> response = this.service.create(userId, contact).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot create contact: " + ex.getMessage());
        }
    }


    public BaseModel<SmartContact> update(@NonNull String userId, @NonNull String id, @NonNull SmartContact contact) throws SmartException {

        try {
            // Both the user id and the contact id go to the service. Nothing here checks that the
            // id matches any id held inside the contact object.
            Response<BaseModel<SmartContact>> response = this.service.update(userId, id, contact).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot update contact: " + ex.getMessage());
        }
    }

    /**
     * Returns the raw BaseModel type because the delete reply is read without a typed payload.
     */
    public BaseModel delete(@NonNull String userId, @NonNull String id) throws SmartException {

        try {
            Response<BaseModel> response = this.service.delete(userId, id).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot delete contact: " + ex.getMessage());
        }
    }
}
