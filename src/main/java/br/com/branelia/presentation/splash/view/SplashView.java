/*
 * Navigation targets the splash screen chooses between. Sign-up receives the current user whose
 * information is incomplete.
 */
package br.com.branelia.presentation.splash.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartUser;

public interface SplashView extends BaseView {

	void startTutorialActivity();

	void startHomeActivity();

	void startSignUpActivity(@NonNull SmartUser smartUser);

}
