/*
 * Exposes asynchronous occurrence operations (fetch, create, update, cancel, active check, image
 * and message upload) as static entry points that each wrap one OccurrenceBusiness call in its own
 * SmartController task. Each entry point builds a new task holding its arguments and submits it to
 * AsyncTask's shared thread pool. The task's onTaskBackground makes the business call off the
 * caller's thread, and SmartController then hands the return value or a SmartException to the
 * callback. The class lock is held only while a task is submitted, so several requests can run at
 * once and finish in any order.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.OccurrenceBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;

/**
 * Occurrence controller to handle all occurrences request.
 */
public class OccurrenceController {

    /**
     * Tag for android.util.Log output from these entry points; the SmartController base logs
     * through SmartCore's logger instead.
     */
    private static final String TAG = OccurrenceController.class.getSimpleName();

    /**
     * Get occurrence by identification from remote server.
     * @param occurrenceId Occurrence identification
     * @param controllerCallback Callback result
     */
    public static synchronized void get(@NonNull String occurrenceId, @NonNull SmartControllerCallback<SmartOccurrence> controllerCallback) {
        Log.d(TAG, "Request to get occurrence");
        try {
            // A new task is built on every call because an AsyncTask instance can be executed only
            // once; THREAD_POOL_EXECUTOR lets it run in parallel with other controller tasks
            // instead of queuing behind them on AsyncTask's serial default executor.
            new GetControllerAsyncTask(occurrenceId, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: get", e);
            // Reached only when submission itself throws, for example if the pool rejects the
            // task; failure then runs synchronously on the caller's thread before get returns,
            // whereas normal outcomes arrive later through SmartController.onPostExecute.
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to get occurrence by identification from remote server.
     */
    private static class GetControllerAsyncTask extends SmartController<Object, Object, SmartOccurrence> {

        /**
         * Captured at construction so the pool thread reads a final value that cannot change after
         * submission.
         */
        private final String occurrenceId;

        GetControllerAsyncTask(@NonNull String occurrenceId, @NonNull SmartControllerCallback<SmartOccurrence> controllerCallback) {
            super(controllerCallback);
            this.occurrenceId = occurrenceId;
        }

        @Override
        protected boolean onTaskPreExecute() {
            // Always proceeds; returning false would make SmartController cancel the task and
            // report its generic cancellation failure instead of fetching.
            return true;
        }

        @Override
        protected SmartOccurrence onTaskBackground() {
            // A fresh OccurrenceBusiness is built for each run rather than kept in a field.
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // Runs on a pool thread; a SmartException thrown here is stored by SmartController and
            // sent to failure, otherwise the returned occurrence is passed to success as is.
            return occurrenceBusiness.get(occurrenceId);
        }

        /**
         * Left empty because SmartController.onPostExecute forwards the result to the callback
         * right after calling this hook.
         */
        @Override
        protected void onTaskPostExecute(SmartOccurrence smartOccurrence) {
        }

        /**
         * Empty; SmartController calls failure with a cancellation SmartException after this hook
         * returns.
         */
        @Override
        protected void onTaskCancelled(SmartOccurrence smartOccurrence) {
        }
    }

    /**
     * Create occurrence to request assistance at remote server.
     * @param smartOccurrence Occurrence data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void create(@NonNull SmartOccurrence smartOccurrence, @NonNull SmartControllerCallback<SmartId> controllerCallback) {
        Log.d(TAG, "Request to create occurrence");
        try {
            // Same submission pattern as get; the callback here is typed to SmartId because
            // creation yields an identifier, not the occurrence itself.
            new CreateControllerAsyncTask(smartOccurrence, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to create occurrence to request assistance at remote server.
     */
    private static class CreateControllerAsyncTask extends SmartController<Object, Object, SmartId> {

        /**
         * The occurrence to create, held until the background thread sends it.
         */
        private final SmartOccurrence smartOccurrence;

        CreateControllerAsyncTask(@NonNull SmartOccurrence smartOccurrence, @NonNull SmartControllerCallback<SmartId> controllerCallback) {
            super(controllerCallback);
            this.smartOccurrence = smartOccurrence;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartId onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The SmartId returned by OccurrenceBusiness.create is what the create callback's
            // success receives.
            return occurrenceBusiness.create(smartOccurrence);
        }

        /**
         * No extra work after creation; the base class delivers the SmartId.
         */
        @Override
        protected void onTaskPostExecute(SmartId smartId) {
        }

        @Override
        protected void onTaskCancelled(SmartId smartId) {
        }
    }

    /**
     * Update occurrence data at remote server.
     * @param occurrenceId Occurrence identification
     * @param smartOccurrence Occurrence data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void update(@NonNull String occurrenceId, @NonNull SmartOccurrence smartOccurrence, @NonNull SmartControllerCallback<SmartOccurrence> controllerCallback) {
        Log.d(TAG, "Request to update occurrence");
        try {
            // Carries both the target id and the new data into a single task.
            new UpdateControllerAsyncTask(occurrenceId, smartOccurrence, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to update occurrence data at remote server.
     */
    private static class UpdateControllerAsyncTask extends SmartController<Object, Object, SmartOccurrence> {

        private final String occurrenceId;
        /**
         * The replacement data, sent together with occurrenceId in one business call.
         */
        private final SmartOccurrence smartOccurrence;

        UpdateControllerAsyncTask(@NonNull String occurrenceId, @NonNull SmartOccurrence smartOccurrence, @NonNull SmartControllerCallback<SmartOccurrence> controllerCallback) {
            super(controllerCallback);
            this.occurrenceId = occurrenceId;
            this.smartOccurrence = smartOccurrence;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartOccurrence onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The callback receives the SmartOccurrence returned by OccurrenceBusiness.update, not
            // the argument held in the field.
            return occurrenceBusiness.update(occurrenceId, smartOccurrence);
        }

        @Override
        protected void onTaskPostExecute(SmartOccurrence smartOccurrence) {
        }

        @Override
        protected void onTaskCancelled(SmartOccurrence smartOccurrence) {
        }
    }

    /**
     * Cancel occurrence to stop assistance at remote server.
     * @param occurrenceId Occurrence identification
     * @param smartCancel Occurrence cancellation data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void cancel(@NonNull String occurrenceId, @NonNull SmartCancel smartCancel, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
        Log.d(TAG, "Request to cancel occurrence");
        try {
            // The SmartCancel data travels with the id so the business layer gets both in one
            // call.
            new CancelControllerAsyncTask(occurrenceId, smartCancel, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: cancel", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to cancel occurrence to stop assistance at remote server.
     */
    private static class CancelControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        private final String occurrenceId;
        /**
         * Cancellation details, passed unchanged to OccurrenceBusiness.cancel.
         */
        private final SmartCancel smartCancel;

        CancelControllerAsyncTask(@NonNull String occurrenceId, @NonNull SmartCancel smartCancel, @NonNull SmartControllerCallback<Boolean> controllerCallback) {
            super(controllerCallback);
            this.occurrenceId = occurrenceId;
            this.smartCancel = smartCancel;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The Boolean goes straight to success; only a SmartException becomes failure, so a
            // false result still arrives through success and the caller must check the value.
            return occurrenceBusiness.cancel(occurrenceId, smartCancel);
        }

        @Override
        protected void onTaskPostExecute(Boolean done) {
        }

        @Override
        protected void onTaskCancelled(Boolean done) {
        }
    }

    /**
     * Check if there is an active occurrence.
     * @param controllerCallback Callback result
     */
    public static synchronized void checkActive(@NonNull SmartControllerCallback<SmartId> controllerCallback) {
        Log.d(TAG, "Request to check active occurrence");
        try {
            // Needs no input, so the only argument is the callback.
            new CheckActiveControllerAsyncTask(controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: checkActive", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to check if there is an active occurrence.
     */
    private static class CheckActiveControllerAsyncTask extends SmartController<Object, Object, SmartId> {

        /**
         * No fields are stored because the background call takes no arguments.
         */
        CheckActiveControllerAsyncTask(@NonNull SmartControllerCallback<SmartId> controllerCallback) {
            super(controllerCallback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartId onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The SmartId from checkActive is handed to success exactly as the business layer
            // returns it.
            return occurrenceBusiness.checkActive();
        }

        @Override
        protected void onTaskPostExecute(SmartId smartId) {
        }

        @Override
        protected void onTaskCancelled(SmartId smartId) {
        }
    }

    /**
     * Send image to remote server related with occurrence.
     * @param occurrenceId Occurrence identification
     * @param smartImage Image data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void image(@NonNull String occurrenceId, @NonNull SmartImage smartImage, @NonNull SmartControllerCallback<SmartImage> controllerCallback) {
        Log.d(TAG, "Request to send image occurrence");
        try {
            // The image is bound to the occurrence by id; the callback is typed to SmartImage
            // because the business call returns one.
            new ImageControllerAsyncTask(occurrenceId, smartImage, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: image", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to send image to remote server related with occurrence.
     */
    private static class ImageControllerAsyncTask extends SmartController<Object, Object, SmartImage> {

        private final String occurrenceId;
        /**
         * Image payload held until the pool thread uploads it.
         */
        private final SmartImage smartImage;

        ImageControllerAsyncTask(@NonNull String occurrenceId, @NonNull SmartImage smartImage, @NonNull SmartControllerCallback<SmartImage> controllerCallback) {
            super(controllerCallback);
            this.occurrenceId = occurrenceId;
            this.smartImage = smartImage;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartImage onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The SmartImage returned by OccurrenceBusiness.image, rather than the one passed in,
            // reaches the callback.
            return occurrenceBusiness.image(occurrenceId, smartImage);
        }

        @Override
        protected void onTaskPostExecute(SmartImage smartImage) {
        }

        @Override
        protected void onTaskCancelled(SmartImage smartImage) {
        }
    }

    /**
     * Send message to remote server related with occurrence.
     * @param occurrenceId Occurrence identification
     * @param smartMessage Message data representation
     * @param controllerCallback Callback result
     */
    public static synchronized void message(@NonNull String occurrenceId, @NonNull SmartMessage smartMessage, @NonNull SmartControllerCallback<SmartMessage> controllerCallback) {
        Log.d(TAG, "Request to send message occurrence");
        try {
            // Same pattern as image, typed to SmartMessage.
            new MessageControllerAsyncTask(occurrenceId, smartMessage, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: message", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to send message to remote server related with occurrence.
     */
    private static class MessageControllerAsyncTask extends SmartController<Object, Object, SmartMessage> {

        private final String occurrenceId;
        /**
         * Message payload held until the pool thread sends it.
         */
        private final SmartMessage smartMessage;

        MessageControllerAsyncTask(@NonNull String occurrenceId, @NonNull SmartMessage smartMessage, @NonNull SmartControllerCallback<SmartMessage> controllerCallback) {
            super(controllerCallback);
            this.occurrenceId = occurrenceId;
            this.smartMessage = smartMessage;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartMessage onTaskBackground() {
            OccurrenceBusiness occurrenceBusiness = new OccurrenceBusiness();
            // The SmartMessage returned by OccurrenceBusiness.message is what success receives.
            return occurrenceBusiness.message(occurrenceId, smartMessage);
        }

        /**
         * Empty, like every post hook here; delivery is handled by SmartController.
         */
        @Override
        protected void onTaskPostExecute(SmartMessage smartMessage) {
        }

        /**
         * Empty; the cancellation failure is raised by the base class.
         */
        @Override
        protected void onTaskCancelled(SmartMessage smartMessage) {
        }
    }
}
