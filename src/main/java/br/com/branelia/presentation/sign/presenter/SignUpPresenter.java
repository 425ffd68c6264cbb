/*
 * Sends profile updates and logout requests to the Smart backend for the sign-up screen. Each
 * public method first shows a progress dialog with its own message. Its asynchronous callback then
 * dismisses the dialog before reporting the outcome to the view. Apart from the view, no state is
 * kept between calls.
 */
package br.com.branelia.presentation.sign.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.sign.view.SignUpView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

public class SignUpPresenter extends BasePresenter {

    private final SignUpView view;

    public SignUpPresenter(@NonNull SignUpView view) {
        super();
        this.view = view;
    }

    public void onUpdateClick(@NonNull SmartUser user) {
        view.showProgressDialog(view.context().getString(R.string.sign_up_update_progress_dialog));
        // The user returned by the backend is discarded; the view is only told that the update
        // succeeded and keeps its own copy.
        Smart.updateUser(user, new SmartControllerCallback<SmartUser>() {
            @Override
            public void success(@NonNull SmartUser result) {
                view.dismissProgressDialog();
                view.showUpdateUserWithSuccess();
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.dismissProgressDialog();
                view.showUpdateUserFailure();
            }
        });
    }

    public void logout() {
        view.showProgressDialog(view.context().getString(R.string.home_logout_progress_dialog));
        // Every failure, whatever its code, is reported as the same generic error; success lets
        // the view navigate away.
        Smart.logout(new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean result) {
                view.dismissProgressDialog();
                view.showLogoutSuccess();
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }
}
