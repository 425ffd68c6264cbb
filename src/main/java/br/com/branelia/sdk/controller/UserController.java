/*
 * Exposes four static entry points that hand user operations (create-or-authenticate, update, push
 * token update, logout) to background tasks. Each entry point builds a fresh SmartController
 * subclass that holds the caller's callback and, where needed, the user. It submits that task to
 * AsyncTask's shared thread pool and returns at once. Each task's background step makes one call
 * on the UserBusiness instance and returns its value. If submitting the task throws, the callback
 * instead receives a SmartException with code ASYNC_TASK_ERROR.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.UserBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.SmartUser;

public class UserController {

    private static final String TAG = UserController.class.getSimpleName();

    /**
     * The lock is the class object, shared by all four entry points, so only one of them submits
     * at a time; it covers only submission, not the background call, which runs after the method
     * returns.
     */
    public static synchronized void createOrAuth(@NonNull SmartUser me,
                                                 @NonNull SmartControllerCallback<SmartUser> callback) {

        Log.d(TAG, "Request to create or auth user");

        try {
            // THREAD_POOL_EXECUTOR lets tasks from separate calls run in parallel, where
            // AsyncTask's default serial executor would run them one after another.
            new CreateOrAuthenticateControllerAsyncTask(me, callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: create or auth user", e);
            // Reached when submission throws, for example with a RejectedExecutionException from a
            // saturated pool; the failure is then reported synchronously on the calling thread.
            callback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Same flow as createOrAuth; the background step runs UserBusiness.update and yields the
     * updated SmartUser.
     */
    public static synchronized void update(@NonNull SmartUser me,
                                           @NonNull SmartControllerCallback<SmartUser> callback) {

        Log.d(TAG, "Request to update user");

        try {
            new UpdateControllerAsyncTask(me, callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update user", e);
            callback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Same flow, but the result type is Boolean, taken from UserBusiness.updatePushToken with the
     * whole user passed in.
     */
    public static synchronized void updatePushToken(@NonNull SmartUser me,
                                                    @NonNull SmartControllerCallback<Boolean> callback) {

        Log.d(TAG, "Request to update push token user");

        try {
            new UpdatePushTokenControllerAsyncTask(me, callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: update push token user", e);
            callback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    /**
     * Needs no user: the task holds only the callback, and its background step calls
     * UserBusiness.logout.
     */
    public static synchronized void logout(@NonNull SmartControllerCallback<Boolean> callback) {

        Log.d(TAG, "Request to logout user");

        try {
            new LogoutControllerAsyncTask(callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error executing: logout user", e);
            callback.failure(new SmartException(SmartException.Code.ASYNC_TASK_ERROR, e));
        }
    }

    private static class LogoutControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        LogoutControllerAsyncTask(@NonNull SmartControllerCallback<Boolean> callback) {
            super(callback);
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            return UserBusiness.getInstance().logout();
        }

        @Override
        protected void onTaskPostExecute(Boolean aBoolean) {

        }

        @Override
        protected void onTaskCancelled(Boolean aBoolean) {

        }
    }

    private static class UpdatePushTokenControllerAsyncTask extends SmartController<Object, Object, Boolean> {

        /**
         * Captured at construction and read on the background thread; it is final, so it cannot be
         * swapped while the task runs.
         */
        private final SmartUser user;

        UpdatePushTokenControllerAsyncTask(@NonNull SmartUser user,
                                                         @NonNull SmartControllerCallback<Boolean> callback) {
            super(callback);
            this.user = user;
        }

        @Override
        protected boolean onTaskPreExecute() {
            // Returns true unconditionally; the user is not inspected before the background step.
            return true;
        }

        @Override
        protected Boolean onTaskBackground() {
            return UserBusiness.getInstance().updatePushToken(user);
        }

        @Override
        protected void onTaskPostExecute(Boolean aBoolean) {

        }

        @Override
        protected void onTaskCancelled(Boolean aBoolean) {

        }
    }

    private static class UpdateControllerAsyncTask extends SmartController<Object, Object, SmartUser> {

        private final SmartUser user;

        UpdateControllerAsyncTask(@NonNull SmartUser user,
                                                         @NonNull SmartControllerCallback<SmartUser> callback) {
            super(callback);
            this.user = user;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartUser onTaskBackground() {
            return UserBusiness.getInstance().update(user);
        }

        @Override
        protected void onTaskPostExecute(SmartUser user) {

        }

        @Override
        protected void onTaskCancelled(SmartUser smartUser) {

        }
    }

    private static class CreateOrAuthenticateControllerAsyncTask
            extends SmartController<Object, Object, SmartUser> {

        private final SmartUser user;

        CreateOrAuthenticateControllerAsyncTask(@NonNull SmartUser user,
                                                @NonNull SmartControllerCallback<SmartUser> callback) {
            super(callback);
            this.user = user;
        }

        @Override
        protected boolean onTaskPreExecute() {
            return true;
        }

        @Override
        protected SmartUser onTaskBackground() {
            // Create-or-authenticate is a single authenticate call; the SmartUser it returns, not
            // the one passed in, is the task's result.
            return UserBusiness.getInstance().authenticate(user);
        }

        @Override
        protected void onTaskPostExecute(SmartUser user) {

        }

        @Override
        protected void onTaskCancelled(SmartUser user) {

        }
    }
}
