/*
 * Loads and deletes contacts for the list screen through the Smart SDK. Each method opens a
 * progress dialog and starts an asynchronous call. Both callbacks dismiss the dialog before
 * reporting to the view: the fetched list is handed over as is, a delete reports back the id it
 * was asked to remove, and any failure becomes a generic error.
 */
package br.com.branelia.presentation.contact.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.contact.view.ContactsView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.smart.Smart;

import java.util.List;

public class ContactsPresenter extends BasePresenter {

    private final ContactsView view;

    public ContactsPresenter(@NonNull ContactsView view) {
        this.view = view;
    }

    public void onFetchContacts() {
        view.showProgressDialog(view.context().getString(R.string.contacts_fetch_progress_dialog));

        Smart.getAllContacts(new SmartControllerCallback<List<SmartContact>>() {
            @Override
            public void success(@NonNull List<SmartContact> result) {
                view.dismissProgressDialog();
                view.showContactsSuccess(result);
            }

            @Override
            public void failure(@NonNull SmartException error) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }

    public void onDeleteContact(@NonNull final String contactId) {
        view.showProgressDialog(view.context().getString(R.string.contacts_delete_progress_dialog));

        // The Boolean result is not checked, so any success callback counts as a deletion; the
        // captured contactId lets the view drop that row locally without fetching again.
        Smart.deleteContact(contactId, new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean result) {
                view.dismissProgressDialog();
                view.showDeleteContactSuccess(contactId);
            }

            @Override
            public void failure(@NonNull SmartException error) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }

}
