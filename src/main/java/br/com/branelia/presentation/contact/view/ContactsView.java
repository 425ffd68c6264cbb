/*
 * Callbacks the contacts list presenter uses to deliver the fetched list and to confirm which
 * contact id was deleted, alongside the base view's own callbacks.
 */
package br.com.branelia.presentation.contact.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartContact;

import java.util.List;

public interface ContactsView extends BaseView {

    void showContactsSuccess(@NonNull List<SmartContact> contacts);

    void showDeleteContactSuccess(@NonNull String contactId);

}
