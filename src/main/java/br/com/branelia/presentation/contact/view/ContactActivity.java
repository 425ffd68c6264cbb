/*
 * Form screen that either registers a new contact or edits an existing one, depending on a boolean
 * intent extra that is read in three separate places. onCreate sets up the toolbar title, the
 * input masks and fields (copying the passed contact into the form in edit mode), then the
 * relationship picker. On the action button, validateFields checks the input and writes it into
 * the shared contact object, which is then handed to the presenter's create or update call. Either
 * success callback closes the screen.
 */
package br.com.branelia.presentation.contact.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;
import br.com.branelia.mechanism.EmailUtil;
import br.com.branelia.mechanism.PhoneUtil;
import br.com.branelia.mechanism.ui.edittext.NumberEditTextMask;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.contact.presenter.ContactPresenter;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.data.type.RelationshipType;

import butterknife.BindView;
import butterknife.OnClick;

public class ContactActivity extends BaseActivity<ContactPresenter> implements ContactView {

    @NonNull
    @Override
    protected ContactPresenter createPresenter(@NonNull Context context) {
        return new ContactPresenter(this);
    }

    // ---------- Constants ----------

    public static final String EXTRA_KEY_EDIT_MODE = "EXTRA_KEY_EDIT_MODE";
    /**
     * Holds a serializable SmartContact; it is read only when EXTRA_KEY_EDIT_MODE is true.
     */
    public static final String EXTRA_KEY_CONTACT = "EXTRA_KEY_CONTACT";

    // ---------- Views binding ----------

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.name_edit_text)
    protected EditText nameEditText;

    /**
     * Tapping this field opens the relationship dialog; validateFields later turns its text back
     * into a value with RelationshipType.fromName.
     */
    @BindView(R.id.relationship_edit_text)
    protected EditText relationshipEditText;

    @BindView(R.id.email_edit_text)
    protected EditText emailEditText;

    @BindView(R.id.phone_edit_text)
    protected EditText phoneEditText;

    @BindView(R.id.telephone_edit_text)
    protected EditText telephoneEditText;

    @BindView(R.id.telephone_work_edit_text)
    protected EditText telephoneWorkEditText;

    @BindView(R.id.contact_action_button)
    protected Button contactActionButton;

    // ---------- Variables ----------

    private SmartContact contact = new SmartContact();
    /**
     * Backs the single-choice relationship list and is kept as a field so the click listener can
     * read the chosen item's text.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Built once in onCreate and shown on each tap of the relationship field; the checked item -1
     * means none is preselected.
     */
    private AlertDialog.Builder relationshipAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setupView();
        setupRelationshipDialog();
    }

    private void setupView() {
        // Each field gets its own mask instance bound to it; the mobile mask has one more digit
        // slot in its second group than the two landline masks.
        phoneEditText.addTextChangedListener(new NumberEditTextMask(phoneEditText, "(##) #####-####"));
        telephoneEditText.addTextChangedListener(new NumberEditTextMask(telephoneEditText, "(##) ####-####"));
        telephoneWorkEditText.addTextChangedListener(new NumberEditTextMask(telephoneWorkEditText, "(##) ####-####"));

        // Defaults to create mode when the extra is absent.
        final boolean editMode = getIntent().getBooleanExtra(EXTRA_KEY_EDIT_MODE, false);
        if (editMode) {
            contactActionButton.setText(getString(R.string.contact_edit_button_text));

            // Replaces the empty contact made at construction, so an update later sends this same
            // object, id included, with the edited fields written over it.
            contact = (SmartContact) getIntent().getSerializableExtra(EXTRA_KEY_CONTACT);

            nameEditText.setText(contact.getName());
            emailEditText.setText(contact.getEmail());

            final String relationshipType = RelationshipType.fromInt(Integer.valueOf(contact.getRelationshipType())).getName();
            // The stored type is a numeric string parsed with Integer.valueOf; a value that maps
            // to INVALID leaves the field empty, so validateFields demands a choice before saving.
            relationshipEditText.setText(relationshipType.equals(RelationshipType.INVALID.getName()) ? "" : relationshipType);

            phoneEditText.setText(contact.getPhone());
            telephoneEditText.setText(contact.getTelephone());
            telephoneWorkEditText.setText(contact.getWorkPhone());
        } else {
            contactActionButton.setText(getString(R.string.contact_save_button_text));
        }
    }

    private void setupToolbar() {
        // The title follows the same edit-mode extra that picks the button label and the presenter
        // call.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final boolean editMode = getIntent().getBooleanExtra(EXTRA_KEY_EDIT_MODE, false);
            if (editMode) {
                getSupportActionBar().setTitle(R.string.contact_update_title);
            } else {
                getSupportActionBar().setTitle(R.string.contact_register_title);
            }
        }
    }

    private void setupRelationshipDialog() {
        // The dialog lists RelationshipType.getStringList(), and the chosen string is mapped back
        // through fromName, so the field shows that type's own name.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, RelationshipType.getStringList());

        relationshipAlertDialog = new AlertDialog.Builder(this);
        relationshipAlertDialog.setTitle(R.string.contact_relationship_title_dialog);
        relationshipAlertDialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int positionItemSelected) {
                // Dismissed before the field is set, so one tap both picks and closes.
                dialog.dismiss();

                final RelationshipType relationshipType = RelationshipType.fromName(adapter.getItem(positionItemSelected));
                relationshipEditText.setText(relationshipType.getName());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back key and leaves without saving.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one toast and mostly
     * focusing the field at fault: a non-blank name, a chosen relationship, at least one of three
     * phones, the Brazil pattern for each filled phone, a valid email if one is given. Only after
     * all pass are the form values copied into contact, so a rejected form leaves it untouched.
     */
    private boolean validateFields() {
        final String name = nameEditText.getText().toString();
        // Trimmed only for the check; the untrimmed name is what gets saved.
        if (name.trim().isEmpty()) {
            Toast.makeText(this, R.string.contact_name_error_message, Toast.LENGTH_SHORT).show();
            nameEditText.requestFocus();
            return false;
        }

        final String relationship = relationshipEditText.getText().toString();
        if (relationship.isEmpty()) {
            Toast.makeText(this, R.string.contact_relationship_error_message, Toast.LENGTH_SHORT).show();
            relationshipEditText.requestFocus();
            return false;
        }

        final String phone = phoneEditText.getText().toString();
        final String telephone = telephoneEditText.getText().toString();
        final String telephoneWork = telephoneWorkEditText.getText().toString();
        // Fails only when all three are empty; filling just the work phone, for example, is
        // enough. No field is focused here.
        if (phone.isEmpty() && telephone.isEmpty() && telephoneWork.isEmpty()) {
            Toast.makeText(this, R.string.contact_phone_error_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!phone.isEmpty() && !PhoneUtil.isBrazilPhonePattern(phone)) {
            phoneEditText.requestFocus();
            Toast.makeText(this, R.string.contact_phone_pattern_error_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!telephone.isEmpty() && !PhoneUtil.isBrazilPhonePattern(telephone)) {
            telephoneEditText.requestFocus();
            Toast.makeText(this, R.string.contact_phone_pattern_error_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!telephoneWork.isEmpty() && !PhoneUtil.isBrazilPhonePattern(telephoneWork)) {
            telephoneWorkEditText.requestFocus();
            Toast.makeText(this, R.string.contact_phone_pattern_error_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        final String email = emailEditText.getText().toString();
        if (!email.isEmpty() && !EmailUtil.isValid(email)) {
            emailEditText.requestFocus();
            Toast.makeText(this, R.string.contact_email_pattern_error_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        contact.setName(name);
        // Saves the numeric value as a string, the reverse of the parse in setupView.
        contact.setRelationshipType(String.valueOf(RelationshipType.fromName(relationship).getValue()));
        // Reads the field again rather than using email; both hold the same text.
        contact.setEmail(emailEditText.getText().toString());
        contact.setPhone(phone);
        contact.setTelephone(telephone);
        contact.setWorkPhone(telephoneWork);

        return true;
    }

    /**
     * Finishing returns to the list, whose onResume fetches the contacts again.
     */
    @Override
    public void showCreateContactSuccess() {
        Toast.makeText(this, R.string.contact_create_success_message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showUpdateContactSuccess() {
        Toast.makeText(this, R.string.contact_update_success_message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnClick({R.id.relationship_edit_text, R.id.contact_action_button})
    public void onViewClicked(@NonNull View view) {
        switch (view.getId()) {
            case R.id.relationship_edit_text:
                relationshipAlertDialog.show();
                break;

            case R.id.contact_action_button:
                // Both calls send the same contact instance that validateFields just filled.
                if (validateFields()) {
                    final boolean editMode = getIntent().getBooleanExtra(EXTRA_KEY_EDIT_MODE, false);
                    if (editMode) {
                        presenter.onUpdateContact(contact);
                    } else {
                        presenter.onCreateContact(contact);
                    }
                }
                break;
        }
    }

    // region Mandatory methods implementation

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void tagScreenForAnalytics() {
        // No screen analytics tracking is necessary for this Activity
    }

    // endregion
}
