// Stand-in for FirebaseUI Auth's IdpResponse (sign-in service not rebuilt): the verification step answers with the default number the sign-in intent carries, or else with the number a person would type there, taken from the system property stub.phone.number, and signs that phone user in to FirebaseAuth.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

public class IdpResponse {

    private static final int UNKNOWN_ERROR = 0;

    private final FirebaseUiException error;

    private IdpResponse(@Nullable FirebaseUiException error) {
        this.error = error;
    }

    /**
     * Null when the flow was closed without a result (no intent, or not the sign-in intent).
     */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !AuthUI.ACTION_SIGN_IN.equals(resultIntent.getAction())) {
            return null;
        }
        String number = resultIntent.getStringExtra(AuthUI.EXTRA_DEFAULT_NUMBER);
        if (number == null || number.isEmpty()) {
            number = System.getProperty("stub.phone.number");
        }
        if (number == null || number.isEmpty()) {
            // Neither a default number nor a typed one, so there is nothing to verify.
            return new IdpResponse(new FirebaseUiException(UNKNOWN_ERROR, "No phone number to verify"));
        }
        FirebaseAuth.getInstance().signInWithCredential(new AuthCredential("phone", number));
        return new IdpResponse(null);
    }

    @Nullable
    public FirebaseUiException getError() {
        return error;
    }
}
