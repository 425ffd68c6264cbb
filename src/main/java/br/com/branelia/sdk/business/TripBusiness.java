/*
 * Links a local trip record and its events to a matching trip on the server, through a
 * TripRepository bound to the Smash singleton's SmartContext. createTripLocal opens a local trip
 * only when none is in progress, and stopTripLocal clears that flag. While a trip is in progress,
 * DEFAULT-type events are only stored locally, and other events are sent at once. The remote trip
 * is created the first time it is needed, and its server id is saved against the local id so later
 * calls reuse it. sendAllEvents uploads a local trip's stored events in one request and deletes
 * the local trip on success; remote calls take the user id from UserBusiness.
 */
package br.com.branelia.sdk.business;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTrip;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.data.repository.TripRepository;
import br.com.branelia.sdk.data.type.EventType;
import br.com.branelia.sdk.smash.Smash;
import br.com.branelia.sdk.util.SmartContext;

import java.util.List;

public class TripBusiness {
    private static final String TAG = TripBusiness.class.getSimpleName();

    /**
     * Business variables
     */
    private final SmartContext context;

    private TripRepository repository;

    /**
     * Not a singleton: each instance builds its own repository. Construction fails unless Smash is
     * initialised.
     */
    public TripBusiness() throws SmartException {
        Smash smash = Smash.getInstance();
        if (smash == null)
            throw new SmartException("Please initialize Smash kit product in SmartCore initialization.");
        context = smash.getSmartContext();
        repository = new TripRepository(smash.getSmartContext());
    }

    public boolean createTripLocal() {
        // Short-circuits: while a trip is in progress, createLocalTrip is never called and the
        // result is false.
        return !repository.hasTripInProgress() && repository.createLocalTrip();
    }

    public void stopTripLocal() {
        // Does nothing when no trip is in progress. Otherwise it only clears the in-progress flag
        // and leaves the trip and its events in place for a later upload.
        String localTripIdInProgress = repository.getLocalTripIdInProgress();
        if (localTripIdInProgress != null)
            repository.setLocalTripInProgress(localTripIdInProgress, false);
    }

    //////////////////////////////////////////////////////////////////////////
    // Network calls ////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private String createTripRemote(@NonNull final String localTripId) throws SmartException {
        // Called outside the try, so a connectivity failure is not prefixed with "Create trip
        // error".
        ConnectionBusiness.assertInternetConnection(context);
        try {
            BaseModel<SmartTrip> baseModel = repository.createTrip(UserBusiness.getInstance().getUser().getId());
            if (!baseModel.success())
                throw new SmartException(
                        "Fail create trip remote, server message: ".concat(baseModel.getMessage()),
                        SmartException.Code.GENERIC_ERROR);
            if (baseModel.getData() == null)
                throw new SmartException(
                        "Fail create trip remote, null response data",
                        SmartException.Code.GENERIC_ERROR);

            // Save current trip server id
            String tripServerId = baseModel.getData().getId();
            // The server id must be saved; otherwise the next event or upload for this local trip
            // would create another remote trip.
            if (!repository.saveCurrentTripServerId(localTripId, tripServerId))
                throw new SmartException("Error on save current trip server id");
            return tripServerId;
        } catch (SmartException e) {
            // Every SmartException above, including a failed save, is rewrapped here. Messages
            // therefore nest when a caller wraps again, e.g. "Error create event: Create trip
            // error: Fail create trip remote, null response data".
            String errorMsg = "Create trip error: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    public String nextTripLocalId() throws SmartException {
        String localTripId = repository.nextTripLocalId();
        // The separate EMPTY_TRIP_ERROR code lets callers tell "nothing to send" apart from a
        // failure.
        if (localTripId == null)
            throw new SmartException(
                    "Don't have more local trips finished to send",
                    SmartException.Code.EMPTY_TRIP_ERROR);
        return localTripId;
    }

    public boolean hasTripInProgress() {
        return repository.hasTripInProgress();
    }

    /**
     * Returns true or throws, so callers never check for false.
     */
    private boolean saveLocalEvent(@NonNull SmartEvent smartEvent)
            throws SmartException {
        String localTripId = repository.getLocalTripIdInProgress();
        if (localTripId == null)
            throw new SmartException(
                    "Don't have local trips in progress",
                    SmartException.Code.GENERIC_ERROR);
        if (!repository.saveLocalEvent(smartEvent, localTripId))
            throw new SmartException(SmartException.Code.GENERIC_ERROR);
        return true;
    }

    @Nullable
    public SmartServiceNumber sendEvent(@NonNull final SmartEvent smartEvent)
            throws SmartException {
        try {
            // DEFAULT-type events are never sent one by one; they wait in local storage until
            // sendAllEvents uploads them.
            if (EventType.DEFAULT.getName().equals(smartEvent.getType())) {
                saveLocalEvent(smartEvent);
                return null;
            }
            String localTripId = repository.getLocalTripIdInProgress();
            if (localTripId == null)
                throw new SmartException(
                        "Don't have local trips in progress",
                        SmartException.Code.GENERIC_ERROR);
            // Get trip server id
            String tripServerId = repository.getTripServerId(localTripId);
            // With no saved server id, the remote trip is created first and its id is used for
            // this send.
            if (tripServerId == null) {
                return sendEventRemote(smartEvent, createTripRemote(localTripId));
            } else {
                return sendEventRemote(smartEvent, tripServerId);
            }
        } catch (SmartException e) {
            // The event is kept locally whatever made the send fail, whether no connection, server
            // rejection or a failed trip creation, so sendAllEvents can upload it later. When the
            // failure was having no trip in progress, or a failed local save, this call throws
            // again and the caller gets that unprefixed exception instead.
            saveLocalEvent(smartEvent);
            String errorMsg = "Error create event: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    private SmartServiceNumber sendEventRemote(
            @NonNull final SmartEvent smartEvent,
            String tripServerId
    ) throws SmartException {
        // Called outside the try, so a missing connection goes unprefixed to sendEvent's catch,
        // which still stores the event.
        ConnectionBusiness.assertInternetConnection(context);
        try {
            BaseModel baseModel = repository.sendEventRemote(smartEvent, UserBusiness.getInstance().getUser().getId(), tripServerId);
            if (!baseModel.success())
                throw new SmartException(
                        "Error send event: " + smartEvent.getType() + " - Server message: ".concat(baseModel.getMessage()),
                        SmartException.Code.GENERIC_ERROR);
            // The raw BaseModel's data is cast here; when it is null, the method returns null.
            return (SmartServiceNumber) baseModel.getData();
        } catch (SmartException e) {
            // sendEvent's catch keeps the event locally.
            String errorMsg = "Error create event: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean sendAllEvents(@NonNull final String localTripId) throws SmartException {
        // Connectivity is checked here and again in sendAllEventsRemote; this first check fails
        // before any trip creation is attempted.
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // Get trip server id
            String tripServerId = repository.getTripServerId(localTripId);
            // A trip whose only events were DEFAULT type never triggered createTripRemote, so its
            // first upload creates the remote trip here.
            if (tripServerId == null) {
                return sendAllEventsRemote(localTripId, createTripRemote(localTripId));
            } else {
                return sendAllEventsRemote(localTripId, tripServerId);
            }
        } catch (SmartException e) {
            String errorMsg = "Error send all events: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    private Boolean sendAllEventsRemote(
            @NonNull final String localTripId,
            @NonNull final String tripServerId
    ) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // All of the trip's stored events go in a single request.
            List<SmartEvent> localEventList = repository.getEventsLocal(localTripId);
            BaseModel baseModel = repository.sendEventRemote(localEventList, UserBusiness.getInstance().getUser().getId(), tripServerId);
            if (!baseModel.success())
                throw new SmartException(
                        "Server message: ".concat(baseModel.getMessage()),
                        SmartException.Code.GENERIC_ERROR);
            // The local trip is deleted only after the server accepts the events. On failure it
            // stays, and a retry reuses the saved server id.
            repository.deleteLocalTrip(localTripId);
            return true;
        } catch (SmartException e) {
            String errorMsg = "Error send all events remote:  " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public List<SmartTripList> getAllTripsRemote() throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // Empty response data counts as an error, so the returned list is never null.
            BaseModel<List<SmartTripList>> baseModel = repository.getAllTripsRemote(UserBusiness.getInstance().getUser().getId());
            if (!baseModel.success())
                throw new SmartException("Server message: ".concat(baseModel.getMessage()), SmartException.Code.GENERIC_ERROR);
            if (baseModel.getData() == null)
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            return baseModel.getData();
        } catch (SmartException e) {
            String errorMsg = "Error get trips: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public SmartTripList getTripRemote(@NonNull String tripId) throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // tripId is sent as given, together with the current user's id. A null result is
            // turned into an error, just as in getAllTripsRemote.
            BaseModel<SmartTripList> baseModel = repository.getTripRemote(UserBusiness.getInstance().getUser().getId(), tripId);
            if (!baseModel.success())
                throw new SmartException("Server message: ".concat(baseModel.getMessage()), SmartException.Code.GENERIC_ERROR);
            if (baseModel.getData() == null)
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            return baseModel.getData();
        } catch (SmartException e) {
            String errorMsg = "Error get trip: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    public void deleteAllLocalDatabase() {
        // Passes straight to the repository and is not limited to a single trip.
        repository.deleteAllLocalDatabase();
    }
}
