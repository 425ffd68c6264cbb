/*
 * Drives the contact form's save actions through the Smart SDK. Each public method shows a
 * progress dialog using a string from the view's context and starts an asynchronous call. Both
 * callbacks dismiss the dialog first, then tell the view to show success or a generic error. The
 * presenter holds no state besides its view, so the view decides whether to create or update.
 */
package br.com.branelia.presentation.contact.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.contact.view.ContactView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.smart.Smart;

public class ContactPresenter extends BasePresenter {

    /**
     * Set once in the constructor; every callback reports back through it.
     */
    private final ContactView view;

    public ContactPresenter(@NonNull ContactView view) {
        this.view = view;
    }

    public void onUpdateContact(@NonNull final SmartContact contact) {
        view.showProgressDialog(view.context().getString(R.string.contact_update_progress_dialog));

        // The id is passed apart from the contact, so the contact must already carry the id of the
        // record being updated; the returned contact is ignored.
        Smart.updateContact(contact.getId(), contact, new SmartControllerCallback<SmartContact>() {
            @Override
            public void success(@NonNull SmartContact result) {
                view.dismissProgressDialog();
                view.showUpdateContactSuccess();
            }

            @Override
            public void failure(@NonNull SmartException error) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }

    public void onCreateContact(@NonNull final SmartContact contact) {
        view.showProgressDialog(view.context().getString(R.string.contact_create_progress_dialog));

        Smart.createContact(contact, new SmartControllerCallback<SmartContact>() {
            @Override
            public void success(@NonNull SmartContact result) {
                view.dismissProgressDialog();
                view.showCreateContactSuccess();
            }

            @Override
            public void failure(@NonNull SmartException error) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }

}
