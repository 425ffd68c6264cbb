/*
 * Verifies a phone number for the required sign-up page through PhoneNumberAuth. onPhoneClick sets
 * the theme and phone before starting sign-in. The verdict only returns if the hosting fragment
 * forwards onActivityResult here. The inner response class then hands the view either the verified
 * phone string or an error message.
 */
package br.com.branelia.presentation.sign.presenter;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.branelia.R;
import br.com.branelia.mechanism.auth.Auth;
import br.com.branelia.mechanism.auth.PhoneNumberAuth;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.sign.view.SignUpRequiredView;

public class SignUpRequiredPresenter extends BasePresenter {

    private final SignUpRequiredView view;
    private final PhoneNumberAuth phoneNumberAuth;

    public SignUpRequiredPresenter(@NonNull Fragment fragment, @NonNull SignUpRequiredView view) {
        super();
        this.view = view;
        this.phoneNumberAuth = new PhoneNumberAuth(fragment, new PhoneNumberAuthResponse());
    }

    public void onPhoneClick(@NonNull String phone) {
        // Theme and phone are set again on every click before signIn, so each attempt uses the
        // number currently typed.
        phoneNumberAuth.setTheme(R.style.AppFirebaseUI);
        phoneNumberAuth.setPhone(phone);
        phoneNumberAuth.signIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        phoneNumberAuth.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The success payload is the phone number as a plain String rather than a user object.
     */
    private class PhoneNumberAuthResponse implements Auth.AuthResponse<String> {
        @Override
        public void signInSuccess(@NonNull String phone) {
            view.showPhoneNumberAuthWithSuccess(phone);
        }

        @Override
        public void signInFailed(@NonNull String errorMessage) {
            view.showPhoneNumberAuthFailed(errorMessage);
        }
    }
}
