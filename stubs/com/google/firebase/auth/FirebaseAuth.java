// Stand-in for Firebase Auth (firebase-auth is not served; sign-in service not rebuilt): one in-process session, signed in from a Google ID token or a verified phone number.
package com.google.firebase.auth;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Signs in the user the credential names and returns an already completed task.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = userOf(credential);
        if (user == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed"));
        }
        currentUser = user;
        return Tasks.forSuccess();
    }

    @Nullable
    private static FirebaseUser userOf(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return null;
        }
        if (AuthCredential.PROVIDER_PHONE.equals(credential.provider)) {
            return new FirebaseUser(null, null, credential.token);
        }
        if (AuthCredential.PROVIDER_GOOGLE.equals(credential.provider)) {
            // The Google ID token is the URL-safe Base64 of a JSON object with "sub", "name" and "email".
            try {
                String json = new String(Base64.decode(credential.token, Base64.URL_SAFE), Charset.forName("UTF-8"));
                JSONObject claims = new JSONObject(json);
                if (!claims.has("sub")) {
                    return null;
                }
                return new FirebaseUser(claims.optString("name", null), claims.optString("email", null), null);
            } catch (IllegalArgumentException | JSONException e) {
                return null;
            }
        }
        return null;
    }
}
