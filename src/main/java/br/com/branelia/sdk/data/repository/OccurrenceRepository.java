/*
 * Wraps the occurrence endpoints for a user: creating one, checking for an active one, and
 * reading, updating or cancelling it. It can also attach an image or a message to an occurrence.
 * create and checkActive return a SmartId, and the other methods take an occurrence id alongside
 * the user id. Every call blocks on the caller's thread through the proxy built in the
 * constructor. Only create maps a specific HTTP status to its own error code, so callers can tell
 * that case apart from other failures.
 */
package br.com.branelia.sdk.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.services.api.OccurrenceService;
import br.com.branelia.sdk.services.api.SmartServiceClient;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class OccurrenceRepository {

    //retrofit client for occurrence service
    private OccurrenceService service;

    public OccurrenceRepository(@NonNull Context context) throws SmartException {
        // The proxy is built once and reused for every request this repository makes.
        service = SmartServiceClient.createService(OccurrenceService.class, context);
    }

    public BaseModel<SmartId> create(@NonNull String userId, @NonNull SmartOccurrence occurrence) throws SmartException {
        try {
            Response<BaseModel<SmartId>> response = this.service.create(userId, occurrence).execute();
            // Any 2xx reply returns the body as decoded, which may be null when the reply is
            // empty.
            if (response.isSuccessful()) {
                return response.body();
            } else if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                throw new SmartException("Webservice Error", SmartException.Code.OCCURRENCE_ALREADY_ACTIVE);
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            // IOException covers network failures, timeouts and unreadable bodies, and its message
            // is appended. Other runtime exceptions are not caught here.
            throw new SmartException("IOException - Webservice Error, cannot create occurrence: " + ex.getMessage());
        }
    }

    public BaseModel<SmartOccurrence> update(@NonNull String userId, @NonNull String id, @NonNull SmartOccurrence occurrence) throws SmartException {
        try {
            Response<BaseModel<SmartOccurrence>> response = this.service.update(userId, id, occurrence).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot update occurrence: " + ex.getMessage());
        }
    }

    public BaseModel<SmartOccurrence> get(@NonNull String userId, @NonNull String id) throws SmartException {
        try {
            Response<BaseModel<SmartOccurrence>> response = this.service.get(userId, id).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot get occurrence: " + ex.getMessage());
        }
    }

    public BaseModel<SmartId> checkActive(@NonNull String userId) throws SmartException {
        try {
            // Sends only the user id. The reply type is SmartId, the same type create returns.
            Response<BaseModel<SmartId>> response = this.service.active(userId).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot check if user has occurrence: " + ex.getMessage());
        }
    }

    public BaseModel cancel(@NonNull String userId, @NonNull String id, @NonNull SmartCancel smartCancel) throws SmartException {
        try {
            // The SmartCancel body is sent with both ids. The reply is read as a raw BaseModel, so
            // no payload type is declared.
            Response<BaseModel> response = this.service.cancel(userId, id, smartCancel).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot cancel occurrence: " + ex.getMessage());
        }
    }

    public BaseModel<SmartImage> image(@NonNull String userId, @NonNull String id, @NonNull SmartImage smartImage) throws SmartException {
        try {
            // The image object is posted as the request body for the occurrence named by id, and
            // the service's echo is returned typed as SmartImage.
            Response<BaseModel<SmartImage>> response = this.service.image(userId, id, smartImage).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot send image occurrence: " + ex.getMessage());
        }
    }

    public BaseModel<SmartMessage> message(@NonNull String userId, @NonNull String id, @NonNull SmartMessage smartMessage) throws SmartException {
        try {
            // Works like image, but with a SmartMessage body and reply. Any non-2xx status gives
            // the generic error.
            Response<BaseModel<SmartMessage>> response = this.service.message(userId, id, smartMessage).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException ex) {
            throw new SmartException("IOException - Webservice Error, cannot send message occurrence: " + ex.getMessage());
        }
    }
}
