/*
 * Runs the medical record requests, namely fetch, create, update and the item list for a language
 * value, as one-off SmartController tasks on AsyncTask's shared thread pool, each calling a fresh
 * MedicalRecordBusiness in onTaskBackground. Each public method returns at once; the callback goes
 * to the task's base class and is called directly here only when starting the task fails, with
 * ASYNC_TASK_ERROR. Synchronization on the class covers only building and starting tasks, so a get
 * and an update, for example, can overlap in the background and finish in either order.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.MedicalRecordBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;

import java.util.List;

/**
 * Process data to {@link SmartMedicalRecord}
 */
public class MedicalRecordController {

    private static final String TAG = MedicalRecordController.class.getSimpleName();

    /**
     * Get medical record from server
     */
    public static synchronized void get(@NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
        // Takes no argument: which record is fetched is decided inside MedicalRecordBusiness.get.
        Log.d(TAG, "Request to get medical record");
        try {
            GetControllerAsyncTask getControllerAsyncTask = new GetControllerAsyncTask(controllerCallback);
            // Runs in parallel with other tasks on the shared pool rather than on AsyncTask's
            // serial executor.
            getControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: get", e);
            // Start failures reach the callback on the calling thread, wrapped with
            // ASYNC_TASK_ERROR and the original cause.
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Create medical record
     */
    public static synchronized void create(@NonNull SmartMedicalRecord smartMedicalRecord, @NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
        Log.d(TAG, "Request to create medical record");
        try {
            CreateControllerAsyncTask createControllerAsyncTask = new CreateControllerAsyncTask(smartMedicalRecord, controllerCallback);
            // The record is held by reference, so edits the caller makes before the background run
            // are what MedicalRecordBusiness.create receives.
            createControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Update a medical record on server
     */
    public static synchronized void update(@NonNull SmartMedicalRecord medicalRecord, @NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
        Log.d(TAG, "Request to update medical record");
        try {
            // Unlike the contact update, no separate id is passed; the record object alone goes to
            // MedicalRecordBusiness.update.
            UpdateControllerAsyncTask updateControllerAsyncTask = new UpdateControllerAsyncTask(medicalRecord, controllerCallback);
            updateControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Get medical items based in language
     */
    public static synchronized void items(int language, @NonNull SmartControllerCallback<List<SmartMedicalRecordItem>> controllerCallback) {
        Log.d(TAG, "Request to update medical record");
        try {
            // The language is a plain int handed on unchanged, with no range check here.
            ItemsControllerAsyncTask itemsControllerAsyncTask = new ItemsControllerAsyncTask(language, controllerCallback);
            itemsControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Async task for get medical record
     */
    private static class GetControllerAsyncTask extends SmartController<Object, Object, SmartMedicalRecord> {

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         */
        GetControllerAsyncTask(@NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
            super(controllerCallback);
        }

        /**
         * Returns true with no precondition checked before the background run.
         */
        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartMedicalRecord onTaskBackground() {
            // Creates a new MedicalRecordBusiness for this run only, on a pool thread.
            return new MedicalRecordBusiness().get();
        }

        /**
         * Left empty: these subclasses never call the callback themselves and only pass it to the
         * base class constructor.
         */
        @Override
        protected void onTaskPostExecute(SmartMedicalRecord medicalRecord) {

        }

        @Override
        protected void onTaskCancelled(SmartMedicalRecord medicalRecord) {

        }

    }

    /**
     * Async task for create medical record
     */
    private static class CreateControllerAsyncTask extends SmartController<Object, Object, SmartMedicalRecord> {

        /**
         * Kept until onTaskBackground reads it on the pool thread.
         */
        private final SmartMedicalRecord medicalRecord;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param smartMedicalRecord The medical record for create on server
         */
        CreateControllerAsyncTask(@NonNull SmartMedicalRecord smartMedicalRecord, @NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
            super(controllerCallback);
            this.medicalRecord = smartMedicalRecord;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartMedicalRecord onTaskBackground() {
            // The value returned or the exception thrown by MedicalRecordBusiness.create becomes
            // the task outcome.
            return new MedicalRecordBusiness().create(medicalRecord);
        }

        @Override
        protected void onTaskPostExecute(SmartMedicalRecord medicalRecord) {

        }

        @Override
        protected void onTaskCancelled(SmartMedicalRecord medicalRecord) {

        }

    }

    /**
     * Async task for update medical record
     */
    private static class UpdateControllerAsyncTask extends SmartController<Object, Object, SmartMedicalRecord> {

        /**
         * The whole record to update; no separate id is carried.
         */
        private final SmartMedicalRecord medicalRecord;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param smartMedicalRecord The medical record for update on server
         */
        UpdateControllerAsyncTask(@NonNull SmartMedicalRecord smartMedicalRecord, @NonNull SmartControllerCallback<SmartMedicalRecord> controllerCallback) {
            super(controllerCallback);
            this.medicalRecord = smartMedicalRecord;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartMedicalRecord onTaskBackground() {
            // Sends the record as given; nothing here checks that it was created before.
            return new MedicalRecordBusiness().update(medicalRecord);
        }

        @Override
        protected void onTaskPostExecute(SmartMedicalRecord medicalRecord) {

        }

        @Override
        protected void onTaskCancelled(SmartMedicalRecord medicalRecord) {

        }

    }

    /**
     * Async task for get items
     */
    private static class ItemsControllerAsyncTask extends SmartController<Object, Object, List<SmartMedicalRecordItem>> {

        /**
         * Stored as given and read only in onTaskBackground.
         */
        private final int language;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param language           The language
         */
        ItemsControllerAsyncTask(int language, @NonNull SmartControllerCallback<List<SmartMedicalRecordItem>> controllerCallback) {
            super(controllerCallback);
            this.language = language;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected List<SmartMedicalRecordItem> onTaskBackground() {
            // The returned list becomes the task result unchanged; nothing here filters or sorts
            // it.
            return new MedicalRecordBusiness().items(language);
        }

        /**
         * Empty, so nothing in this subclass touches the item list after the background run.
         */
        @Override
        protected void onTaskPostExecute(List<SmartMedicalRecordItem> items) {

        }

        /**
         * No cleanup is needed on cancel, since the task holds only the language value.
         */
        @Override
        protected void onTaskCancelled(List<SmartMedicalRecordItem> items) {

        }

    }
}
