/*
 * Callbacks that SignInPresenter uses to move the sign-in screen on or to report why sign-in
 * failed.
 */
package br.com.branelia.presentation.sign.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartUser;

public interface SignInView extends BaseView {

    /**
     * Receives the user the backend returned, which is still missing required profile information.
     */
    void startSignUpActivity(@NonNull SmartUser smartUser);

    void startHomeActivity();

    void showSignInFailedWithSmartUser(@NonNull String errorMessage);

    void showSignInFailedWithGoogle(@NonNull String errorMessage);

    void showSignInFailedWithFacebook(@NonNull String errorMessage);

    /**
     * No message parameter: the view supplies its own text for the wrong-device-owner case.
     */
    void showSignInFailedDeviceWrongUser();
}
