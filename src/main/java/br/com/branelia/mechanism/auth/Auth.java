/*
 * Common contract for the sign-in helpers. The host forwards onStart and onActivityResult to the
 * helper, and results come back through an AuthResponse. The request codes let a helper tell its
 * own activity results apart from others.
 */
package br.com.branelia.mechanism.auth;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface Auth {

    void onStart();

    void signIn();

    void signUp();

    void signOut();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    class REQUEST_CODES {

        public static final int GOOGLE_AUTH_SIGN_IN = 3000;
        public static final int TWITTER_AUTH_SIGN_IN = 4000;
        public static final int PHONE_NUMBER_AUTH_SIGN_IN = 5000;
    }

    class AUTH_RESPONSE_ERROR {

        public static final String GENERIC = "GENERIC";
    }

    interface AuthResponse<T> {

        void signInSuccess(@NonNull T user);

        void signInFailed(@NonNull String cause);
    }
}
