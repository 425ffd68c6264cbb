/*
 * Starts background requests for contacts, namely list, create, update and delete, each by
 * building a one-off SmartController task whose onTaskBackground calls a fresh ContactBusiness,
 * then running it on AsyncTask's shared thread pool. The public methods return at once; the
 * caller's callback is handed to the task's base class, and the only direct call to it here is the
 * failure path when a task cannot be started. The methods are synchronized on the class, which
 * serialises only creating and starting tasks, not their background work, so several requests can
 * run at the same time.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.ContactBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartContact;

import java.util.List;

/**
 * Process data to {@link SmartContact}
 */
public class ContactController {

    private static final String TAG = ContactController.class.getSimpleName();

    /**
     * Get all contacts from server
     */
    public static synchronized void getAll(@NonNull SmartControllerCallback<List<SmartContact>> controllerCallback) {
        Log.d(TAG, "Request to get all contacts");
        try {
            GetAllControllerAsyncTask getAllControllerAsyncTask = new GetAllControllerAsyncTask(controllerCallback);
            // THREAD_POOL_EXECUTOR lets this task run in parallel with others instead of queuing
            // behind them on AsyncTask's serial executor.
            getAllControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: getAll", e);
            // A failure to build or start the task is reported on the calling thread as
            // ASYNC_TASK_ERROR, with the original exception kept as the cause.
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Create a new contact on server
     */
    public static synchronized void create(@NonNull SmartContact smartContact, @NonNull SmartControllerCallback<SmartContact> controllerCallback) {
        Log.d(TAG, "Request to create contact");
        try {
            // The contact is held by reference until the background run, so changes the caller
            // makes to it before then are what reaches ContactBusiness.create.
            CreateControllerAsyncTask createControllerAsyncTask = new CreateControllerAsyncTask(smartContact, controllerCallback);
            createControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Update a contact on server
     */
    public static synchronized void update(@NonNull String contactId, @NonNull SmartContact smartContact, @NonNull SmartControllerCallback<SmartContact> controllerCallback) {
        Log.d(TAG, "Request to update contact");
        try {
            UpdateControllerAsyncTask updateControllerAsyncTask = new UpdateControllerAsyncTask(contactId, smartContact, controllerCallback);
            // Same start and failure handling as getAll; the contact id is not checked for
            // emptiness before the task starts.
            updateControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Delete a contact on server
     */
    public static synchronized void delete(@NonNull String contactId, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
        Log.d(TAG, "Request to delete contact");
        try {
            DeleteControllerAsyncTask deleteControllerAsyncTask = new DeleteControllerAsyncTask(contactId, controllerCallback);
            // Nothing here confirms the contact exists; the Boolean result comes from
            // ContactBusiness.delete.
            deleteControllerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: delete", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Async task for get all contacts
     */
    private static class GetAllControllerAsyncTask extends SmartController<Object, Object, List<SmartContact>> {

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         */
        GetAllControllerAsyncTask(@NonNull SmartControllerCallback<List<SmartContact>> controllerCallback) {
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
        protected List<SmartContact> onTaskBackground() {
            // Creates a new ContactBusiness per run, so no business object is shared between
            // tasks; this runs on a pool thread.
            return new ContactBusiness().getAll();
        }

        /**
         * Left empty: these subclasses never call the callback themselves and only pass it to the
         * base class constructor.
         */
        @Override
        protected void onTaskPostExecute(List<SmartContact> smartContacts) {

        }

        /**
         * No cleanup is needed on cancel, since the task holds no state beyond its constructor
         * arguments.
         */
        @Override
        protected void onTaskCancelled(List<SmartContact> smartContacts) {

        }

    }

    /**
     * Async task for create contact
     */
    private static class CreateControllerAsyncTask extends SmartController<Object, Object, SmartContact> {

        /**
         * Kept until onTaskBackground reads it on the pool thread.
         */
        private final SmartContact contact;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param smartContact       The basic contact information for create on server
         */
        CreateControllerAsyncTask(@NonNull SmartContact smartContact, @NonNull SmartControllerCallback<SmartContact> controllerCallback) {
            super(controllerCallback);
            this.contact = smartContact;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartContact onTaskBackground() {
            // Whatever ContactBusiness.create returns, or throws, becomes the task result.
            return new ContactBusiness().create(contact);
        }

        @Override
        protected void onTaskPostExecute(SmartContact smartContact) {

        }

        @Override
        protected void onTaskCancelled(SmartContact smartContact) {

        }

    }

    /**
     * Async task for update contact
     */
    private static class UpdateControllerAsyncTask extends SmartController<Object, Object, SmartContact> {

        private final SmartContact contact;
        /**
         * Sent with the contact values to pick which record is updated.
         */
        private final String contactId;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param contactId          The contact id registered on server
         * @param contact            The contact information for updating
         */
        UpdateControllerAsyncTask(@NonNull String contactId, @NonNull SmartContact contact, @NonNull SmartControllerCallback<SmartContact> controllerCallback) {
            super(controllerCallback);
            this.contact = contact;
            this.contactId = contactId;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartContact onTaskBackground() {
            // Passes the id and new values on unchanged.
            return new ContactBusiness().update(contactId, contact);
        }

        @Override
        protected void onTaskPostExecute(SmartContact smartContact) {

        }

        @Override
        protected void onTaskCancelled(SmartContact smartContact) {

        }

    }

    /**
     * Async task for delete contact
     */
    private static class DeleteControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        private final String contactId;

        /**
         * Constructor
         *
         * @param controllerCallback The smart controller callback
         * @param contactId          The contact id registered on server for delete
         */
        DeleteControllerAsyncTask(@NonNull String contactId, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
            super(controllerCallback);
            // The only input the delete needs; no contact object is carried.
            this.contactId = contactId;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            // The Boolean from ContactBusiness.delete becomes the task result as is.
            return new ContactBusiness().delete(contactId);
        }

        /**
         * Empty like the other hooks; the result goes no further within this subclass.
         */
        @Override
        protected void onTaskPostExecute(Boolean result) {

        }

        @Override
        protected void onTaskCancelled(Boolean result) {

        }

    }
}
