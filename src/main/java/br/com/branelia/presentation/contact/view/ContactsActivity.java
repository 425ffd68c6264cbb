/*
 * Contact list screen. It fetches on every resume and shows the results in a RecyclerView, with a
 * placeholder when the list is empty. It opens ContactActivity to add a contact from the floating
 * button or edit one from a row tap. A delete is confirmed in a dialog and sent to the presenter,
 * and on success the row is removed locally without a new fetch. isOnDeleteProcess blocks row taps
 * while a confirmed delete is pending, and both the success path and the error path clear it.
 */
package br.com.branelia.presentation.contact.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.contact.presenter.ContactsPresenter;
import br.com.branelia.presentation.contact.view.adapter.ContactsRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartContact;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

public class ContactsActivity extends BaseActivity<ContactsPresenter> implements ContactsView {

    @NonNull
    @Override
    protected ContactsPresenter createPresenter(@NonNull Context context) {
        return new ContactsPresenter(this);
    }

    // ---------- Views binding ----------

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.contacts_empty_layout)
    protected LinearLayout contactsEmptyLayout;

    @BindView(R.id.contacts_recycler_view)
    protected RecyclerView contactsRecyclerView;

    // ---------- Variables ----------

    private ContactsRecyclerAdapter contactsRecyclerAdapter;

    /**
     * Set when a delete is confirmed and cleared by showDeleteContactSuccess or showGenericError;
     * while true, row taps do nothing.
     */
    boolean isOnDeleteProcess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the list on return from
        // ContactActivity, so created or edited contacts show up.
        presenter.onFetchContacts();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.contacts_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecyclerView() {
        contactsRecyclerAdapter = new ContactsRecyclerAdapter();
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactsRecyclerView.setAdapter(contactsRecyclerAdapter);

        contactsRecyclerAdapter.setOnItemClickListener(new ContactsRecyclerAdapter.OnItemOptionsClickListener() {
            @Override
            public void onDeleteClickListener(@NonNull final SmartContact contact) {
                new AlertDialog.Builder(ContactsActivity.this)
                        .setTitle(contact.getName())
                        .setCancelable(true)
                        .setMessage(R.string.contact_delete_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                // Cancel only closes the dialog; the delete flag stays false.
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                // Raised before the request starts, so a row tap arriving before
                                // the result cannot open the editor for a contact being removed.
                                isOnDeleteProcess = true;
                                presenter.onDeleteContact(contact.getId());
                            }
                        })
                        .show();
            }

            @Override
            public void onItemClickListener(@NonNull SmartContact contact) {
                if (!isOnDeleteProcess) {
                    startContactRegisterActivityForResult(contact, true);
                }
            }
        });
    }

    /**
     * Uses plain startActivity, so no result comes back; the list refreshes through the onResume
     * fetch instead.
     */
    private void startContactRegisterActivityForResult(@Nullable SmartContact contact, boolean editMode) {
        final Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra(ContactActivity.EXTRA_KEY_EDIT_MODE, editMode);
        // Create mode passes null and adds no contact extra; ContactActivity reads that extra only
        // in edit mode.
        if (contact != null) {
            intent.putExtra(ContactActivity.EXTRA_KEY_CONTACT, contact);
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other menu items are reported as unhandled without reaching the superclass.
        return false;
    }

    @OnClick(R.id.contacts_add_floating_action_button)
    public void onViewClicked() {
        startContactRegisterActivityForResult(null, false);
    }

    @Override
    public void showContactsSuccess(@NonNull List<SmartContact> contacts) {
        // An empty result shows the placeholder. A non-empty one hides it. Either replaces the
        // adapter data.
        if (contacts.isEmpty()) {
            contactsEmptyLayout.setVisibility(View.VISIBLE);
            contactsRecyclerAdapter.setData(contacts);
        } else {
            contactsEmptyLayout.setVisibility(View.GONE);
            contactsRecyclerAdapter.setData(contacts);
        }
    }

    @Override
    public void showDeleteContactSuccess(@NonNull String contactId) {
        isOnDeleteProcess = false;
        Toast.makeText(this, R.string.contacts_delete_with_success, Toast.LENGTH_SHORT).show();
        // Removes only the local row with this id; if it was the last one, the placeholder is
        // shown again.
        contactsRecyclerAdapter.deleteById(contactId);

        if (contactsRecyclerAdapter.getData().isEmpty()) {
            contactsEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGenericError() {
        // Any failure, fetch or delete, clears the delete flag so row taps work again, then the
        // base class shows its error.
        isOnDeleteProcess = false;
        super.showGenericError();
    }

    // region Mandatory methods implementation

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void tagScreenForAnalytics() {
        // No screen analytics tracking is necessary for this Activity
    }

    // endregion
}
