/*
 * Signs a user in with a Google account and then into Firebase Auth with that account's ID token.
 * signIn opens the Google sign-in screen with GOOGLE_AUTH_SIGN_IN, and the host must forward the
 * result to onActivityResult. That method extracts the account and passes it to
 * firebaseAuthWithGoogle, which turns the ID token into a credential. When the Firebase sign-in
 * completes, the current Firebase user or a failure cause goes to the AuthResponse. onStart
 * reports a user who is already signed in, so returning users skip the Google sign-in screen.
 */
package br.com.branelia.mechanism.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.branelia.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class GoogleAuth implements Auth {

    private static final String TAG = "GoogleAuth";

    /**
     * Uses the default FirebaseAuth instance for both signing in and reading the current user.
     */
    private final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private final Activity activity;
    private final GoogleSignInClient googleSignInClient;

    private final AuthResponse<FirebaseUser> authResponse;

    /**
     * Builds a new {@link GoogleAuth}
     *
     * @param activity                       activity
     * @param authResponse                   Auth response
     * @param googleSignInOptions            Custom google sign in options
     */
    public GoogleAuth(@NonNull Activity activity, @NonNull AuthResponse<FirebaseUser> authResponse,
                      @NonNull GoogleSignInOptions googleSignInOptions) {
        this.activity = activity;
        this.authResponse = authResponse;
        // Copies the caller's options and adds an ID token request, using the web client id from
        // resources, plus the email scope. The ID token requested here is what
        // firebaseAuthWithGoogle turns into a Firebase credential.
        this.googleSignInClient = GoogleSignIn.getClient(
                activity,
                new GoogleSignInOptions.Builder(googleSignInOptions)
                    .requestIdToken(activity.getString(R.string.web_client_id))
                    .requestEmail()
                    .build()
        );
    }

    @Override
    public void signIn() {
        Intent signIntent = googleSignInClient.getSignInIntent();
        // The result comes back to the activity's onActivityResult with code 3000 and must be
        // forwarded to this object.
        activity.startActivityForResult(signIntent, REQUEST_CODES.GOOGLE_AUTH_SIGN_IN);
    }

    @Override
    public void signUp() {
        /* Empty implementation */
    }

    @Override
    public void signOut() {
        // Ends only the Firebase session; googleSignInClient is not signed out here.
        firebaseAuth.signOut();
    }

    @Override
    public void onStart() {
        // Meant to be called from the host's onStart; when nobody is signed in, nothing is
        // reported.
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {
            authResponse.signInSuccess(currentUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every result here.
        if (requestCode == REQUEST_CODES.GOOGLE_AUTH_SIGN_IN) {
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // A successful result with no account is still reported as a GENERIC failure.
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    authResponse.signInFailed(AUTH_RESPONSE_ERROR.GENERIC);
                }
            } else {
                authResponse.signInFailed(AUTH_RESPONSE_ERROR.GENERIC);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "Firebase auth with google: " + acct.getId());

        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The sign-in runs asynchronously, so AuthResponse is called later from the listener, not
        // before this method returns.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d(TAG, "Sign in with Google: success");
                            // The user is read back from FirebaseAuth after success; a null user
                            // still counts as a failure.
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            if (user != null) {
                                authResponse.signInSuccess(user);
                            } else {
                                authResponse.signInFailed(AUTH_RESPONSE_ERROR.GENERIC);
                            }

                        } else {
                            // If sign in fails, report the cause to the caller.
                            Log.w(TAG, "Sign in with Google: failure", task.getException());

                            // Uses the exception's message when there is one, otherwise GENERIC,
                            // so signInFailed always gets a cause.
                            if (task.getException() != null) {
                                authResponse.signInFailed(task.getException().getMessage());
                            } else {
                                authResponse.signInFailed(AUTH_RESPONSE_ERROR.GENERIC);
                            }
                        }
                    }
                });
    }
}
