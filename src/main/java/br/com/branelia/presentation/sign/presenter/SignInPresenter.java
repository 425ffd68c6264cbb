/*
 * Drives sign-in through three routes (Google, Facebook and a typed email) and funnels each into
 * one backend create-or-authenticate call. The Google and Facebook flows start with signIn on
 * their helper. Their results only arrive if the hosting activity forwards onActivityResult here,
 * and they land in the two inner response classes. Each success path shows a progress dialog, maps
 * the provider profile into a SmartUser and calls signInSmartUser. Backend success sends the push
 * token and routes the view to sign-up completion or home. Backend failure dismisses the dialog
 * and shows a message chosen by the exception code.
 */
package br.com.branelia.presentation.sign.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.mechanism.auth.Auth;
import br.com.branelia.mechanism.auth.FacebookAuth;
import br.com.branelia.mechanism.auth.FacebookUser;
import br.com.branelia.mechanism.auth.GoogleAuth;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.sign.view.SignInView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.data.type.GenderType;
import br.com.branelia.sdk.smart.Smart;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;
import java.util.Collection;

public class SignInPresenter extends BasePresenter {

    private final SignInView view;
    private final FacebookAuth facebookAuth;
    /**
     * Profile scopes requested from Facebook; the list is static and shared by every presenter
     * instance, and Arrays.asList makes it fixed-size.
     */
    private static final Collection<String> permissions = Arrays.asList("public_profile", "email");
    private GoogleAuth googleAuth;

    public SignInPresenter(@NonNull Activity activity, @NonNull SignInView view) {
        super();
        this.view = view;
        // The response objects are inner classes, so they reach this presenter's view when the
        // auth helpers call back.
        this.googleAuth = new GoogleAuth(activity, new GoogleAuthResponse(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        this.facebookAuth = new FacebookAuth(activity, permissions, new FacebookAuthResponse());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result goes to both helpers whichever flow started it, so telling the two
        // flows apart is left to the helpers.
        googleAuth.onActivityResult(requestCode, resultCode, data);
        facebookAuth.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onSignInWithFacebook() {
        facebookAuth.signIn();
    }

    public void onSignInWithGoogle() {
        googleAuth.signIn();
    }

    /**
     * Callers have already shown the progress dialog, which is why both callback branches dismiss
     * it before doing anything else.
     */
    private void signInSmartUser(@NonNull final SmartUser user) {
        Smart.createOrAuthUser(user, new SmartControllerCallback<SmartUser>() {
            @Override
            public void success(@NonNull SmartUser smartUser) {
                // The token update is fired before navigation and never delays or changes it; its
                // outcome is ignored.
                updatePushToken();
                view.dismissProgressDialog();
                // A user lacking required profile data goes to sign-up to complete it; otherwise
                // straight to home.
                if (smartUser.missingRequiredInformation()) {
                    view.startSignUpActivity(smartUser);
                } else {
                    view.startHomeActivity();
                }
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.dismissProgressDialog();
                // The wrong-owner code gets its own fixed message; any other failure shows the
                // exception's own text.
                if (exception.code().equals(SmartException.Code.DEVICE_WRONG_OWNER)) {
                    view.showSignInFailedDeviceWrongUser();
                } else {
                    view.showSignInFailedWithSmartUser(exception.getMessage());
                }
            }
        });
    }

    /**
     * Sends a SmartUser that carries only the current Firebase push token, so the backend call
     * updates just that field.
     */
    private void updatePushToken() {
        SmartUser user = new SmartUser();
        user.setPushToken(FirebaseInstanceId.getInstance().getToken());
        Smart.updatePushToken(user, new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean result) {
                // Nothing to do
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                // Nothing to do
            }
        });
    }

    /**
     * No validation here: the email is used as given, and SignInActivity only rejects the empty
     * string before calling.
     */
    public void onSignInWithEmail(@NonNull String email) {
        view.showProgressDialog(view.context().getString(R.string.sign_in_progress_message));
        SmartUser smartUser = new SmartUser(email);
        signInSmartUser(smartUser);
    }

    private class GoogleAuthResponse implements Auth.AuthResponse<FirebaseUser> {
        @Override
        public void signInSuccess(@NonNull FirebaseUser firebaseUser) {
            view.showProgressDialog(view.context().getString(R.string.sign_in_progress_message));
            // A null display name, email or phone becomes an empty string, so SmartUser always
            // receives non-null values from Google.
            String name = firebaseUser.getDisplayName() != null ? firebaseUser.getDisplayName() : "";
            String email = firebaseUser.getEmail() != null ? firebaseUser.getEmail() : "";
            String phoneNumber = firebaseUser.getPhoneNumber() != null ? firebaseUser.getPhoneNumber() : "";
            SmartUser smartUser = new SmartUser(name, email, phoneNumber);
            signInSmartUser(smartUser);
        }

        @Override
        public void signInFailed(@NonNull String errorMessage) {
            view.showSignInFailedWithGoogle(errorMessage);
        }
    }

    private class FacebookAuthResponse implements Auth.AuthResponse<FacebookUser> {
        @Override
        public void signInSuccess(@NonNull FacebookUser facebookUser) {
            view.showProgressDialog(view.context().getString(R.string.sign_in_progress_message));
            // Name, gender and photo pass through unchanged and may be null, whereas a null email
            // or birthday is replaced by an empty string.
            String name = facebookUser.getName();
            String email = facebookUser.getEmail() != null ? facebookUser.getEmail() : "";
            GenderType gender = facebookUser.getGender();
            String birthday = facebookUser.getBirthday() != null ? facebookUser.getBirthday() : "";
            String photo = facebookUser.getPhoto();
            SmartUser smartUser = new SmartUser(name, email, photo, birthday, gender);
            signInSmartUser(smartUser);
        }

        @Override
        public void signInFailed(@NonNull String errorMessage) {
            view.showSignInFailedWithFacebook(errorMessage);
        }
    }
}
