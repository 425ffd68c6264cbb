package br.com.branelia.sdk.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartEventList;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTrip;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.data.realm.SmartEventRealm;
import br.com.branelia.sdk.data.realm.SmartSensorRealm;
import br.com.branelia.sdk.data.realm.SmartTripRealm;
import br.com.branelia.sdk.services.api.SmartServiceClient;
import br.com.branelia.sdk.services.api.TripService;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Remote methods call Retrofit's execute(), so they block the calling thread. Local methods each
 * open their own default Realm and close it before returning.
 */
public class TripRepository {

    private TripService service;

    public TripRepository(@NonNull Context context) throws SmartException {
        service = SmartServiceClient.createService(TripService.class, context);
    }

    /**
     * Create a new trip.
     *
     * @param userId - user id.
     * @return BaseModel<SmartTrip>
     */
    public BaseModel<SmartTrip> createTrip(@NonNull String userId) {

        BaseModel<SmartTrip> trip;
        // Non-2xx responses and IOExceptions both surface as SmartException, which these methods
        // throw without declaring it, so it is unchecked. A successful response with no body
        // returns null.
        try {
            Response<BaseModel<SmartTrip>> response = service.createTrip(userId).execute();

            if (response.isSuccessful()) {
                trip = response.body();
            } else {
                // This SmartException is not an IOException, so the catch below passes it through
                // unchanged rather than rewrapping it.
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {

            throw new SmartException("IOException - Webservice Error, cannot create trip: " + e.getMessage());
        }

        return trip;

    }

    /**
     * Send event to server.
     *
     * @param event        - event
     * @param userId       - user id.
     * @param tripServerId - server trip id,
     * @return BaseModel<SmartServiceNumber>
     */
    public BaseModel<SmartServiceNumber> sendEventRemote(@NonNull SmartEvent event,
                                                         @NonNull String userId,
                                                         @NonNull String tripServerId) {

        BaseModel<SmartServiceNumber> serviceNumberBaseModel;
        try {
            Response<BaseModel<SmartServiceNumber>> response = service.event(event, userId, tripServerId).execute();

            if (response.isSuccessful()) {
                serviceNumberBaseModel = response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {

            throw new SmartException("IOException - Webservice Error, cannot create event: " + e.getMessage());
        }

        return serviceNumberBaseModel;

    }

    /**
     * Send a list of events to the server.
     *
     * @param eventList    - event list.
     * @param userId       - user id.
     * @param tripServerId - server trip id
     * @return BaseModel
     */
    public BaseModel sendEventRemote(@NonNull List<SmartEvent> eventList, @NonNull String userId, @NonNull String tripServerId) {

        BaseModel serviceNumberBaseModel;

        try {
            // The whole list goes in a single request, wrapped in SmartEventList. An empty list is
            // still sent.
            Response<BaseModel> response = service.event(new SmartEventList(eventList), userId, tripServerId).execute();

            if (response.isSuccessful()) {
                serviceNumberBaseModel = response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            throw new SmartException("IOException - Webservice Error, cannot create events: " + e.getMessage());
        }

        return serviceNumberBaseModel;

    }

    // Database methods

    /**
     * Get the local id of the first trip that is not in progress.
     *
     * @return String
     */
    @Nullable
    public String nextTripLocalId() {
        String localTripId = null;

        // The id string is copied out before the Realm closes, because managed objects cannot be
        // read after their Realm instance is closed.
        try (Realm realm = Realm.getDefaultInstance()) {

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("inProgress", false)
                    .findFirst();

            // Null when there are no trips or every trip is in progress.
            if (smartTripRealm != null) {
                localTripId = smartTripRealm.getId();
            }
        }

        return localTripId;
    }

    /**
     * Get trip server id
     *
     * @param localTripId - trip id in local database
     * @return String
     */
    @Nullable
    public String getTripServerId(@NonNull String localTripId) {

        String tripServerId;

        try (Realm realm = Realm.getDefaultInstance()) {

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", localTripId)
                    .findFirst();

            // Null both when no trip has this id and when the trip has no server id saved yet.
            tripServerId = smartTripRealm != null ? smartTripRealm.getServerTripId() : null;

        }

        return tripServerId;
    }

    /**
     * Create local trip.
     *
     * @return boolean
     */
    public boolean createLocalTrip() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // A random UUID string is the primary key, so every local trip gets a new id.
            SmartTripRealm tripRealm = realm.createObject(SmartTripRealm.class, UUID.randomUUID().toString());
            // The create must be committed before setLocalTripInProgress runs, because that method
            // begins its own transaction on this thread and Realm rejects a nested
            // beginTransaction. tripRealm stays readable because this instance is still open.
            realm.commitTransaction();

            // start trip in progress status
            setLocalTripInProgress(tripRealm.getId(), true);
        }

        // Always true; failures surface only as exceptions.
        return true;
    }

    /**
     * Save event in local database, attached to the given local trip if it exists.
     * @param event - Event
     * @param localTripDbId - Smart Trip
     * @return boolean
     */
    public boolean saveLocalEvent(@NonNull SmartEvent event, @NonNull String localTripDbId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", localTripDbId)
                    .findFirst();

            // When no trip has this id, the transaction commits with no change and the event is
            // not stored, yet true is still returned.
            if (smartTripRealm != null) {
                // attach event with trip
                smartTripRealm.getEvents().add(new SmartEventRealm(event));

                // update trip realm object with new event added
                realm.copyToRealm(smartTripRealm);
            }

            realm.commitTransaction();
        }

        return true;
    }

    /**
     * Check if have and trip in progress.
     *
     * @return boolean
     */
    public boolean hasTripInProgress() {

        try (Realm realm = Realm.getDefaultInstance()) {

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("inProgress", true)
                    .findFirst();

            return smartTripRealm != null;
        }

    }

    /**
     * Get id of trip in progress (local/offline mode)
     *
     * @return String local id
     */
    @Nullable
    public String getLocalTripIdInProgress() {

        try (Realm realm = Realm.getDefaultInstance()) {

            // If several trips are marked in progress, only the first one found is returned.
            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("inProgress", true)
                    .findFirst();

            return smartTripRealm != null ? smartTripRealm.getId() : null;
        }

    }

    /**
     * Set local trip in progress to true or false.
     *
     * @param idTrip       - trip database id
     * @param isInProgress - true or false
     */
    public void setLocalTripInProgress(@NonNull String idTrip, boolean isInProgress) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.beginTransaction();

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", idTrip)
                    .findFirst();

            // An unknown id leaves the data unchanged and raises no error.
            if (smartTripRealm != null) {
                smartTripRealm.inProgress(isInProgress);
                realm.copyToRealmOrUpdate(smartTripRealm);
            }

            realm.commitTransaction();

        }

    }

    /**
     * Save trip server id in local database (trip related with local trip id)
     *
     * @param idLocalTrip - local trip id (defined by sdk)
     * @param idServiceTrip - service trip id
     * @return boolean
     */
    public boolean saveCurrentTripServerId(@NonNull String idLocalTrip, @NonNull String idServiceTrip) {

        // Any exception, including one from the Realm calls, is reported as false instead of being
        // thrown. True is also returned when no trip matches the id.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", idLocalTrip)
                    .findFirst();

            if (smartTripRealm != null) {
                smartTripRealm.setServerTripId(idServiceTrip);
                realm.copyToRealmOrUpdate(smartTripRealm);
            }

            realm.commitTransaction();
        } catch (Exception e) {
            return false;
        }

        return true;

    }

    /**
     * Delete local trip on local database
     *
     * @param idTrip - trip realm id.
     */
    public void deleteLocalTrip(@NonNull String idTrip) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();

            // Delete trip from local database
            SmartTripRealm tripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", idTrip)
                    .findFirst();

            // perform delete operation
            if (tripRealm != null) {

                // delete all sensor from all events
                for (SmartEventRealm eventRealm : tripRealm.getEvents()) {
                    // Realm does not cascade deletes, so order matters. Sensors go first while the
                    // events can still be walked. Events go next while the trip's list still
                    // reaches them. The trip goes last.
                    eventRealm.getSensors().deleteAllFromRealm();
                }

                // delete all events from trip
                tripRealm.getEvents().deleteAllFromRealm();

                // delete trip
                tripRealm.deleteFromRealm();
            }

            realm.commitTransaction();
        }

    }

    public void deleteAllLocalDatabase() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // All three tables are cleared inside one transaction and committed together.
            realm.beginTransaction();

            // Delete all trips from local database
            realm.where(SmartTripRealm.class)
                    .findAll().deleteAllFromRealm();

            // Delete all events from local database
            realm.where(SmartEventRealm.class)
                    .findAll().deleteAllFromRealm();

            // Delete all sensors from local database
            realm.where(SmartSensorRealm.class)
                    .findAll().deleteAllFromRealm();

            realm.commitTransaction();
        }

    }

    /**
     * Get all events on trip.
     *
     * @param localTripId - local trip id saved in realm database.
     * @return List<SmartEvent>
     */
    public List<SmartEvent> getEventsLocal(@NonNull String localTripId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            SmartTripRealm smartTripRealm = realm.where(SmartTripRealm.class)
                    .equalTo("id", localTripId)
                    .findFirst();

            // Returns an empty list, never null, when the trip is missing or has no events. The
            // list is filled while the Realm is still open.
            List<SmartEvent> smartEventList = new ArrayList<>();

            if (smartTripRealm != null) {

                for (SmartEventRealm eventRealm : smartTripRealm.getEvents()) {
                    smartEventList.add(eventRealm.getEvent());
                }

            }

            return smartEventList;
        }

    }

    /**
     * Get all trips created
     *
     * @param userId - user id
     * @return BaseModel<List < SmartTripList>>
     */
    public BaseModel<List<SmartTripList>> getAllTripsRemote(@NonNull String userId) {

        BaseModel<List<SmartTripList>> tripLists;

        try {

            Response<BaseModel<List<SmartTripList>>> response = service.get(userId, false, false).execute();

            if (response.isSuccessful()) {
                tripLists = response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            throw new SmartException("IOException - Webservice Error, cannot get trips: " + e.getMessage());
        }

        return tripLists;

    }

    /**
     * Get trip from ID
     *
     * @param userId       - user id.
     * @param idServerTrip - server id of trip in service
     * @return BaseModel<SmartTripList>
     */
    public BaseModel<SmartTripList> getTripRemote(@NonNull String userId, @NonNull String idServerTrip) {
        BaseModel<SmartTripList> tripLists;

        try {

            Response<BaseModel<SmartTripList>> response = service.get(userId, idServerTrip, true, false).execute();

            if (response.isSuccessful()) {
                tripLists = response.body();
            } else {
                throw new SmartException("Webservice Error");
            }
        } catch (IOException e) {
            throw new SmartException("IOException - Webservice Error, cannot get trip: " + e.getMessage());
        }

        return tripLists;
    }
}
