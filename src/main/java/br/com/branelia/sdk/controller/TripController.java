/*
 * Handles trips asynchronously: creating a local trip, getting a new trip id, sending one event or
 * all events of a trip, and reading one or all trips from the server. Each static method submits a
 * one-shot SmartController task to AsyncTask's thread pool. The task builds a fresh TripBusiness
 * on the pool thread and returns that call's value to the callback. sendEvent and get are
 * overloaded, and the argument type selects the task: a SmartEvent sends one event, while a trip
 * id string sends all events of that trip or fetches a single trip.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.TripBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTripList;

import java.util.List;

/**
 * Trip controller to handle all trips request.
 */
public class TripController {

    /**
     * Tag for android.util.Log output from these entry points.
     */
    private static final String TAG = TripController.class.getSimpleName();

    /**
     * Create a local trip card.
     * @param controllerCallback Callback result
     */
    public static synchronized void createTrip(@NonNull SmartControllerCallback<Boolean> controllerCallback) {
        Log.d(TAG, "Create trip");
        try {
            // A new task per call, since an AsyncTask instance can be executed only once.
            new CreateTripControllerAsyncTask(controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create trip", e);
            // Reached when submission throws; failure then runs synchronously on the caller's
            // thread.
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to create a local trip card.
     */
    private static class CreateTripControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        CreateTripControllerAsyncTask(@NonNull SmartControllerCallback<Boolean> controllerCallback) {
            super(controllerCallback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // The Boolean from createTripLocal goes straight to success; only a SmartException is
            // reported through failure.
            return tripBusiness.createTripLocal();
        }

        @Override
        protected void onTaskPostExecute(Boolean created) {
        }

        @Override
        protected void onTaskCancelled(Boolean created) {
        }
    }

    /**
     * Get a new trip id.
     * @param controllerCallback Callback result
     */
    public static synchronized void nextTripId(@NonNull SmartControllerCallback<String> controllerCallback) {
        Log.d(TAG, "Get next trip id");
        try {
            // No input is needed; the new id comes only from the business layer.
            new NextTripIdControllerAsyncTask(controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: get next trip id", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to get a new trip id.
     */
    private static class NextTripIdControllerAsyncTask extends SmartController<Object, Object, String> {

        NextTripIdControllerAsyncTask(@NonNull SmartControllerCallback<String> controllerCallback) {
            super(controllerCallback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected String onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // The String returned by nextTripLocalId goes to success unchanged.
            return tripBusiness.nextTripLocalId();
        }

        @Override
        protected void onTaskPostExecute(String tripId) {
        }

        @Override
        protected void onTaskCancelled(String tripId) {
        }
    }

    /**
     * Send an event to remote server that is related with trip event.
     * @param smartEvent Event data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void sendEvent(@NonNull SmartEvent smartEvent, @NonNull SmartControllerCallback<SmartServiceNumber> controllerCallback) {
        Log.d(TAG, "Request to create event");
        try {
            // This overload takes a SmartEvent and reports a SmartServiceNumber; the String
            // overload below sends all of a trip's events and reports a Boolean.
            new EventControllerAsyncTask(smartEvent, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create event", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to send an event to remote server that is related with trip event.
     */
    private static class EventControllerAsyncTask extends SmartController<Object, Object, SmartServiceNumber> {

        /**
         * The single event to send, held until the pool thread runs.
         */
        private final SmartEvent smartEvent;

        EventControllerAsyncTask(@NonNull SmartEvent smartEvent, @NonNull SmartControllerCallback<SmartServiceNumber> controllerCallback) {
            super(controllerCallback);
            this.smartEvent = smartEvent;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartServiceNumber onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // The SmartServiceNumber returned by sendEvent is the value the callback's success
            // receives.
            return tripBusiness.sendEvent(smartEvent);
        }

        @Override
        protected void onTaskPostExecute(SmartServiceNumber serviceNumber) {
        }

        @Override
        protected void onTaskCancelled(SmartServiceNumber serviceNumber) {
        }
    }

    /**
     * Send all events from a trip to remote server that is related with trip.
     * @param tripId Trip identification
     * @param controllerCallback Callback result
     */
    public static synchronized void sendEvent(@NonNull String tripId, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
        Log.d(TAG, "Request to create events");
        try {
            // Selected when sendEvent is called with a trip id string; that id is stored as the
            // task's smartTripId.
            new EventsControllerAsyncTask(tripId, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create events", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to send all events from a trip to remote server that is related with trip.
     */
    private static class EventsControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        /**
         * Trip whose events are all sent in one background call.
         */
        private final String smartTripId;

        EventsControllerAsyncTask(@NonNull String smartTripId, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
            super(controllerCallback);
            this.smartTripId = smartTripId;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // A single Boolean covers the whole batch; a false result still reaches success, and
            // only a SmartException becomes failure.
            return tripBusiness.sendAllEvents(smartTripId);
        }

        @Override
        protected void onTaskPostExecute(Boolean done) {
        }

        @Override
        protected void onTaskCancelled(Boolean done) {
        }
    }

    /**
     * Get the trip list from remote server.
     * @param controllerCallback Callback result
     */
    public static synchronized void get(@NonNull SmartControllerCallback<List<SmartTripList>> controllerCallback) {
        Log.d(TAG, "Request to get trips");
        try {
            // The no-argument get overload fetches the trip list; the overload taking a trip id
            // fetches one trip.
            new GetAllControllerAsyncTask(controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: get trips", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to get trip list from remote server.
     */
    private static class GetAllControllerAsyncTask extends SmartController<Object, Object, List<SmartTripList>> {

        GetAllControllerAsyncTask(@NonNull SmartControllerCallback<List<SmartTripList>> controllerCallback) {
            super(controllerCallback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected List<SmartTripList> onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // The List returned by getAllTripsRemote is passed to success as is.
            return tripBusiness.getAllTripsRemote();
        }

        @Override
        protected void onTaskPostExecute(List<SmartTripList> tripList) {
        }

        @Override
        protected void onTaskCancelled(List<SmartTripList> tripList) {
        }
    }

    /**
     * Get a trip information from remote server.
     * @param tripId Trip identification
     * @param controllerCallback Callback result
     */
    public static synchronized void get(@NonNull String tripId, @NonNull SmartControllerCallback<SmartTripList> controllerCallback) {
        Log.d(TAG, "Request to get trip");
        try {
            // Uses this class's own nested GetControllerAsyncTask, which returns a SmartTripList
            // for a single trip.
            new GetControllerAsyncTask(tripId, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: get trip", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to get a trip information from remote server.
     */
    private static class GetControllerAsyncTask extends SmartController<Object, Object, SmartTripList> {

        /**
         * Id of the trip to fetch, held until the background call.
         */
        private final String tripId;

        GetControllerAsyncTask(@NonNull String tripId, @NonNull SmartControllerCallback<SmartTripList> controllerCallback) {
            super(controllerCallback);
            this.tripId = tripId;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartTripList onTaskBackground() {
            TripBusiness tripBusiness = new TripBusiness();
            // Returns the SmartTripList of one trip; a SmartException here is routed to failure by
            // SmartController.
            return tripBusiness.getTripRemote(tripId);
        }

        /**
         * Empty; the base class forwards the trip to success.
         */
        @Override
        protected void onTaskPostExecute(SmartTripList trip) {
        }

        /**
         * Empty; the base class reports cancellation through failure.
         */
        @Override
        protected void onTaskCancelled(SmartTripList trip) {
        }
    }
}
