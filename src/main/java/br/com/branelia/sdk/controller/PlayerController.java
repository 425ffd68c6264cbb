/*
 * Runs player authentication and remote-settings retrieval asynchronously, each as a static method
 * that submits a one-shot SmartController task to AsyncTask's thread pool. Both tasks obtain
 * PlayerBusiness through getInstance() instead of constructing a new one per run. SmartController
 * delivers results and SmartExceptions to the callback, while submission errors are reported
 * synchronously to failure.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartPlayer;

/**
 * Player controller to handle all user request.
 */
public class PlayerController {

    private static final String TAG = PlayerController.class.getSimpleName();

    /**
     * Authenticate under remote server.
     * @param ignoreCache Ignore cached content
     * @param controllerCallback Callback result
     */
    public static synchronized void authenticate(boolean ignoreCache, @NonNull SmartControllerCallback<SmartPlayer> controllerCallback) {
        Log.d(TAG, "Request to authenticate player");
        try {
            // ignoreCache is stored as the task's force flag and forwarded unchanged, so
            // authenticate(true, cb) ends in PlayerBusiness.authenticate(true).
            new AuthenticateControllerAsyncTask(ignoreCache, controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: authenticate", e);
            // Only submission errors land here; errors from authentication itself come back
            // through SmartController.
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to authenticate under remote server.
     */
    private static class AuthenticateControllerAsyncTask extends SmartController<Object, Object, SmartPlayer> {

        /**
         * Copy of the caller's ignoreCache value, fixed for the life of the task.
         */
        private final boolean force;

        AuthenticateControllerAsyncTask(boolean force, @NonNull SmartControllerCallback<SmartPlayer> controllerCallback) {
            super(controllerCallback);
            this.force = force;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartPlayer onTaskBackground() {
            // Obtained via getInstance() rather than new, unlike the occurrence and trip
            // controllers.
            PlayerBusiness playerBusiness = PlayerBusiness.getInstance();
            return playerBusiness.authenticate(force);
        }

        @Override
        protected void onTaskPostExecute(SmartPlayer smartPlayer) {
        }

        @Override
        protected void onTaskCancelled(SmartPlayer smartPlayer) {
        }
    }

    /**
     * Get remote configuration from server.
     * @param controllerCallback Callback result
     */
    public static synchronized void settings(@NonNull SmartControllerCallback<Boolean> controllerCallback) {
        Log.d(TAG, "Request to get settings");
        try {
            // Same one-shot submission pattern as authenticate.
            new GetSettingsControllerAsyncTask(controllerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: settings", e);
            controllerCallback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Task to get remote configuration from server.
     */
    private static class GetSettingsControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        GetSettingsControllerAsyncTask(@NonNull SmartControllerCallback<Boolean> controllerCallback) {
            super(controllerCallback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            PlayerBusiness playerBusiness = PlayerBusiness.getInstance();
            // The callback receives only the Boolean returned by fetchSettings.
            return playerBusiness.fetchSettings();
        }

        /**
         * Empty; the base class passes the Boolean to success.
         */
        @Override
        protected void onTaskPostExecute(Boolean remoteSettings) {
        }

        @Override
        protected void onTaskCancelled(Boolean remoteSettings) {
        }
    }
}
