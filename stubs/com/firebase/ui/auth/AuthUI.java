// Stand-in for FirebaseUI Auth (firebase-auth is not served; sign-in service not rebuilt): its sign-in intent opens no real screen; it carries the default phone number to the verification step in IdpResponse.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.stub.SIGN_IN";
    static final String EXTRA_DEFAULT_NUMBER = "default_phone_number";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        private final String defaultNumber;

        private IdpConfig(String defaultNumber) {
            this.defaultNumber = defaultNumber;
        }

        public static final class PhoneBuilder {

            private String defaultNumber;

            public PhoneBuilder setDefaultNumber(String number) {
                this.defaultNumber = number;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(defaultNumber);
            }
        }
    }

    public static final class SignInIntentBuilder {

        private List<IdpConfig> providers = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = providers;
            return this;
        }

        /**
         * No screen is shown, so neither credential saving nor hints have anything to act on.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        /**
         * No screen is shown, so the theme is not used.
         */
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            for (IdpConfig provider : providers) {
                if (provider.defaultNumber != null) {
                    intent.putExtra(EXTRA_DEFAULT_NUMBER, provider.defaultNumber);
                }
            }
            return intent;
        }
    }
}
