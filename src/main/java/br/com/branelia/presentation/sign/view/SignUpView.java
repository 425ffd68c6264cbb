/*
 * View callbacks reporting a user update's success or failure, and a successful logout.
 */
package br.com.branelia.presentation.sign.view;

import br.com.branelia.presentation.base.view.BaseView;

public interface SignUpView extends BaseView {

	void showUpdateUserFailure();

	void showUpdateUserWithSuccess();

	void showLogoutSuccess();

}
