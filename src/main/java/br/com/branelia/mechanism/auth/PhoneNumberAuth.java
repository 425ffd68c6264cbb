package br.com.branelia.mechanism.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PhoneNumberAuth implements Auth {

    private static final String TAG = "PhoneNumberAuth";

    /**
     * Exactly one host is non-null, set by the constructor that was used.
     */
    private Activity activity = null;
    private Fragment fragment = null;
    private androidx.fragment.app.Fragment fragmentV4 = null;
    /**
     * Used only to prefill the number field; null or empty means no default number.
     */
    private String phone = null;
    /**
     * Starts as the host's theme, read by reflection; setTheme replaces it.
     */
    private int theme;

    private final AuthResponse<String> authResponse;

    /**
     * Builds a new {@link PhoneNumberAuth}
     *
     * @param activity               activity
     * @param authResponse           Auth response
     */
    public PhoneNumberAuth(@NonNull Activity activity, @NonNull AuthResponse<String> authResponse) {
        this.activity = activity;
        this.authResponse = authResponse;
        theme = getThemeId(activity);
    }

    /**
     * Builds a new {@link PhoneNumberAuth}
     *
     * @param fragment               {@link Fragment}
     * @param authResponse           Auth response
     */
    public PhoneNumberAuth(@NonNull Fragment fragment, @NonNull AuthResponse<String> authResponse) {
        this.fragment = fragment;
        this.authResponse = authResponse;
        // If the fragment is not attached, getActivity is null, the reflective call fails inside
        // getThemeId, and theme becomes 0.
        theme = getThemeId(fragment.getActivity());
    }

    /**
     * Builds a new {@link PhoneNumberAuth}
     *
     * @param fragmentV4             {@link androidx.fragment.app.Fragment}
     * @param authResponse           Auth response
     */
    public PhoneNumberAuth(@NonNull androidx.fragment.app.Fragment fragmentV4, @NonNull AuthResponse<String> authResponse) {
        this.fragmentV4 = fragmentV4;
        this.authResponse = authResponse;
        theme = getThemeId(fragmentV4.getActivity());
    }

    /**
     * Reads the signed-in Firebase user, not the value given to setPhone. It needs a current user,
     * because the result of getCurrentUser is dereferenced directly.
     */
    public String getPhone() {
        return FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }

    public void setTheme(@StyleRes int theme) {
        this.theme = theme;
    }

    @Override
    public void onStart() { /* Empty implementation */ }

    @Override
    public void signIn() {
        // Host priority is the activity, then the framework fragment, then the support fragment.
        if (activity != null) {
            startAuthenticationActivity(phone);
        } else if (fragment != null){
            startAuthenticationFragment(phone);
        } else if (fragmentV4 != null) {
            startAuthenticationFragmentV4(phone);
        }
    }

    /**
     * Creates sign in intent provided by firebase ui for fragment v4
     *
     * @param phone phone number to be autofilled
     */
    private void startAuthenticationFragmentV4(@Nullable String phone) {
        // The three start methods differ only in which host launches the intent; keep them in
        // step.
        AuthUI.IdpConfig.PhoneBuilder phoneConfigBuilder = new AuthUI.IdpConfig.PhoneBuilder();
        if (phone != null && !phone.isEmpty()) {
            phoneConfigBuilder.setDefaultNumber(phone);
        }
        AuthUI.IdpConfig phoneConfig = phoneConfigBuilder.build();

        fragmentV4.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(Arrays.asList(phoneConfig))
                        .setIsSmartLockEnabled(false, true)
                        .setTheme(theme)
                        .build(),
                REQUEST_CODES.PHONE_NUMBER_AUTH_SIGN_IN
        );
    }

    /**
     * Creates sign in intent provided by firebase ui for fragment
     *
     * @param phone phone number to be autofilled
     */
    private void startAuthenticationFragment(@Nullable String phone) {
        AuthUI.IdpConfig.PhoneBuilder phoneConfigBuilder = new AuthUI.IdpConfig.PhoneBuilder();
        if (phone != null && !phone.isEmpty()) {
            phoneConfigBuilder.setDefaultNumber(phone);
        }
        AuthUI.IdpConfig phoneConfig = phoneConfigBuilder.build();

        fragment.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(Arrays.asList(phoneConfig))
                        .setIsSmartLockEnabled(false, true)
                        .setTheme(theme)
                        .build(),
                REQUEST_CODES.PHONE_NUMBER_AUTH_SIGN_IN
        );
    }

    /**
     * Creates sign in intent provided by firebase ui for activity
     *
     * @param phone phone number to be autofilled
     */
    private void startAuthenticationActivity(@Nullable String phone) {
        AuthUI.IdpConfig.PhoneBuilder phoneConfigBuilder = new AuthUI.IdpConfig.PhoneBuilder();
        if (phone != null && !phone.isEmpty()) {
            phoneConfigBuilder.setDefaultNumber(phone);
        }
        AuthUI.IdpConfig phoneConfig = phoneConfigBuilder.build();

        activity.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(Arrays.asList(phoneConfig))
                        .setIsSmartLockEnabled(false, true)
                        .setTheme(theme)
                        .build(),
                REQUEST_CODES.PHONE_NUMBER_AUTH_SIGN_IN
        );
    }

    @Override
    public void signUp() {
        /* Empty implementation */
    }

    @Override
    public void signOut() { /* Empty implementation */ }

    /**
     * Validate and handle the response from firebase authenticator
     *
     * @param requestCode expect {@link Auth.REQUEST_CODES#PHONE_NUMBER_AUTH_SIGN_IN}
     * @param resultCode {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}
     * @param data Intent response from firebase
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODES.PHONE_NUMBER_AUTH_SIGN_IN) {
            // A null response means the flow was closed without a result, such as by pressing
            // back.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == Activity.RESULT_OK) {
                /*
                 * Getting phone number sign in
                 */
                String phoneSignIn = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

                /*
                 * Validate if phone number is set
                 */
                if (phoneSignIn != null && !phoneSignIn.isEmpty()) {
                    authResponse.signInSuccess(phoneSignIn);
                } else {
                    authResponse.signInFailed("No phone number");
                }

            } else {
                if (response == null) {

                    /*
                     * User pressed back button
                     */
                    Log.e(TAG, "User cancel");
                    authResponse.signInFailed("User cancel");

                } else if (response.getError().getErrorCode() == 1) {

                    /*
                     * Network Error
                     */
                    Log.e(TAG, "No Network");
                    authResponse.signInFailed("No Network");

                } else {

                    /*
                     * Unknown Error, or any other error code
                     */
                    Log.e(TAG, "Unknown error");
                    authResponse.signInFailed("Unknown error");

                }
            }
        }
    }

    /**
     * Get the current application theme styles resource
     * If fails returns 0
     *
     * @param context Context
     * @return {@link StyleRes}
     */
    private int getThemeId(@NonNull Context context) {
        // Context has no public theme-id getter, so it is looked up by reflection. Any failure,
        // including a null context, returns 0.
        try {
            Method getThemeResId = Context.class.getMethod("getThemeResId");
            getThemeResId.setAccessible(true);
            return (int) getThemeResId.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
