package br.com.branelia.presentation.sign.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;

/**
 * Callbacks for the phone number sign-up step; success reports the verified number and failure
 * the error message.
 */
public interface SignUpRequiredView extends BaseView {

	void showPhoneNumberAuthWithSuccess(@NonNull String phoneNumber);

	void showPhoneNumberAuthFailed(@NonNull String errorMessage);

}
