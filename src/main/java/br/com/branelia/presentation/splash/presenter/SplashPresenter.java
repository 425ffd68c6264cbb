/*
 * Picks the first screen after the splash. It opens home for a complete session, sign-up when the
 * user lacks required information, and the tutorial otherwise.
 */
package br.com.branelia.presentation.splash.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.splash.view.SplashView;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

public class SplashPresenter extends BasePresenter {

	private final SplashView view;

	public SplashPresenter(@NonNull SplashView view) {
		this.view = view;
	}

	public void verifySessionFlow() {
		// The player session and the user session must both exist. If either is missing, the
		// tutorial opens whatever the user data holds.
		if (Smart.playerHasSession() && Smart.userHasSession()) {
			SmartUser smartUser = Smart.getUser();
			if (smartUser.missingRequiredInformation()) {
				view.startSignUpActivity(smartUser);
			} else {
				view.startHomeActivity();
			}
		} else {
			view.startTutorialActivity();
		}
	}

}
