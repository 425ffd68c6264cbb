/*
 * Runs Facebook Login and loads the signed-in user's profile. signIn starts the login screen from
 * whichever host was given, unless an access token already exists. The host must forward
 * onActivityResult so that the CallbackManager can deliver the login outcome. On success, a
 * background task requests the "me" profile, maps the JSON to a FacebookUser with Gson and adds a
 * 512x512 picture URI. It then reports success or failure to the AuthResponse on the main thread.
 * getFacebookUser runs the same request but blocks until the result is ready.
 */
package br.com.branelia.mechanism.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class FacebookAuth implements Auth {

    private static final String TAG = "FacebookAuth";

    /**
     * Only one of these three host fields is set, by the constructor that was used; the other two
     * stay null.
     */
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportV4Fragment;
    private Activity activity;
    /**
     * Each instance has its own CallbackManager, and it only sees login results that pass through
     * onActivityResult.
     */
    private final CallbackManager callbackManager;
    private final Collection<String> permissions;

    private final AuthResponse<FacebookUser> loginResultAuthResponse;

    /**
     * Builds a new {@link FacebookAuth} for fragment
     *
     * @param fragment                   {@link Fragment}
     * @param permissions                {@link Collection<String>}
     * @param loginResultAuthResponse    {@link AuthResponse<FacebookUser>}
     */
    public FacebookAuth(@NonNull androidx.fragment.app.Fragment fragment, @NonNull Collection<String> permissions,
                        @NonNull AuthResponse<FacebookUser> loginResultAuthResponse) {

        this.supportV4Fragment = fragment;
        this.callbackManager = CallbackManager.Factory.create();
        this.permissions = permissions;
        this.loginResultAuthResponse = loginResultAuthResponse;
    }

    /**
     * Builds a new {@link FacebookAuth} for fragment
     *
     * @param fragment                   {@link Fragment}
     * @param permissions                {@link Collection<String>}
     * @param loginResultAuthResponse    {@link AuthResponse<FacebookUser>}
     */
    public FacebookAuth(@NonNull Fragment fragment, @NonNull Collection<String> permissions,
                        @NonNull AuthResponse<FacebookUser> loginResultAuthResponse) {
        this.fragment = fragment;
        this.callbackManager = CallbackManager.Factory.create();
        this.permissions = permissions;
        this.loginResultAuthResponse = loginResultAuthResponse;
    }

    /**
     * Builds a new {@link FacebookAuth} for activity
     *
     * @param activity                   {@link Activity}
     * @param permissions                {@link Collection<String>}
     * @param loginResultAuthResponse    {@link AuthResponse<FacebookUser>}
     */
    public FacebookAuth(@NonNull Activity activity, @NonNull Collection<String> permissions,
                        @NonNull AuthResponse<FacebookUser> loginResultAuthResponse) {

        this.activity = activity;
        this.callbackManager = CallbackManager.Factory.create();
        this.permissions = permissions;
        this.loginResultAuthResponse = loginResultAuthResponse;
    }

    /**
     * Returns the SDK's cached token, or null when no user is logged in; signIn uses that null to
     * decide whether the login screen is needed.
     */
    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    @Override
    public void onStart() { /* Empty implementation */ }

    @Override
    public void signIn() {
        // An existing token skips the login UI; the profile is then fetched and reported.
        if (getCurrentAccessToken() == null) {
            // Hosts are tried in the order support fragment, platform fragment, activity; because
            // each constructor sets only one of them, exactly one branch runs.
            if (supportV4Fragment != null) {
                LoginManager.getInstance().logInWithReadPermissions(supportV4Fragment, permissions);
            } else if (fragment != null) {
                LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
            } else if (activity != null) {
                LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
            }
            // The callback can be registered after the login call because its result only arrives
            // later, through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // A successful login only yields a token, so the profile is fetched next, off
                    // the main thread.
                    new GraphResponseProfileAsyncTask(loginResultAuthResponse).execute();
                }

                @Override
                public void onCancel() {
                    loginResultAuthResponse.signInFailed("Sign in with Facebook: canceled");
                }

                @Override
                public void onError(FacebookException e) {
                    // toString carries both the exception class and its message to the caller.
                    loginResultAuthResponse.signInFailed(e.toString());
                }
            });
        } else {
            // The token is already present, for example after an earlier login, so the code goes
            // straight to the profile request.
            new GraphResponseProfileAsyncTask(loginResultAuthResponse).execute();
        }
    }

    @Override
    public void signUp() { /* Empty implementation */ }

    @Override
    public void signOut() {
        // Clears the SDK's current token, so the next signIn shows the login screen again.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does no request-code check of its own; the CallbackManager decides whether the result
        // belongs to Facebook Login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes a null response so onPostExecute reports nothing. get() blocks the calling thread
     * until doInBackground returns, and the method yields null if the wait is interrupted or the
     * task throws.
     */
    @Nullable
    public FacebookUser getFacebookUser() {
        try {
            return new GraphResponseProfileAsyncTask(null).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Static, so the task holds no reference to the enclosing FacebookAuth or its host. A given
     * response gets the user on the main thread, or a failure when none came back.
     */
    private static class GraphResponseProfileAsyncTask extends AsyncTask<String, Integer, FacebookUser> {

        /**
         * Null only when the task is started from getFacebookUser.
         */
        @Nullable
        private final AuthResponse<FacebookUser> authResponse;

        GraphResponseProfileAsyncTask(@Nullable AuthResponse<FacebookUser> authResponse) {
            this.authResponse = authResponse;
        }

        @Override
        protected void onPostExecute(FacebookUser facebookUser) {
            if (authResponse == null) {
                return;
            }
            if (facebookUser != null) {
                authResponse.signInSuccess(facebookUser);
            } else {
                authResponse.signInFailed("Sign in with Facebook: profile not received");
            }
        }

        /**
         * Executes the request
         *
         * @param strings {@link String...}
         * @return {@link FacebookUser}
         */
        @Override
        protected FacebookUser doInBackground(String... strings) {

            // The callback is null because executeAndWait below runs the request synchronously on
            // the background thread.
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    null
            );

            Bundle parameters = new Bundle();
            // Restricts the reply to these keys, which Gson then maps onto FacebookUser.
            parameters.putString("fields", "id, first_name, last_name, email, gender, birthday");
            request.setParameters(parameters);

            return parseUserFacebookFromResponse(request.executeAndWait());
        }

        /**
         * Gets the {@link com.facebook.GraphResponse} and parse to {@link FacebookUser}
         *
         * @param response {@link com.facebook.GraphResponse}
         * @return {@link FacebookUser}
         */
        private static FacebookUser parseUserFacebookFromResponse(@NonNull GraphResponse response) {
            // A response with no JSON body makes the task return null, which onPostExecute turns
            // into the "profile not received" failure.
            JSONObject jsonObject = response.getJSONObject();
            if (jsonObject == null) {
                Log.e(TAG, "Null JSONObject");
                return null;
            }

            Gson gson = new GsonBuilder().create();

            // Gson fills the object from the JSON text and skips keys that have no matching field.
            FacebookUser facebookUser = gson.fromJson(jsonObject.toString(), FacebookUser.class);

            // The picture URI is built from the id, so it is only added when the id is non-empty;
            // an id of "123" gives the 512x512 profile picture URI for user 123.
            if (facebookUser.getId() != null && !facebookUser.getId().isEmpty()) {
                facebookUser.setPhoto(ImageRequest.getProfilePictureUri(facebookUser.getId(), 512, 512).toString());
            }

            return facebookUser;
        }
    }
}
