/*
 * Drives the contact list and contact form of a signed-in user through taps and typing, then
 * checks both what the screens show and what the SDK reads back from the backend. Each test signs
 * in under its own address. Contacts are added either through the form or directly through the SDK
 * with addOnBackend. The helpers cover the repeated steps: opening and filling the form, picking a
 * relationship from its dialog, saving and waiting for the form to finish, and finding rows after
 * forcing the recycler to lay out.
 */
package br.com.branelia.presentation.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.contact.view.ContactActivity;
import br.com.branelia.presentation.contact.view.ContactsActivity;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.smart.Smart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static br.com.branelia.TestSupport.signIn;
import static br.com.branelia.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {


    @Test
    public void twoContactsAddedThroughTheFormShowInTheListAndOnTheBackend() {
        signIn("contacts-add@example.com");
        ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class).setup();
        // The list counts as loaded once its latest dialog is no longer showing.
        waitForList(list.get());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.contacts_empty_layout).getVisibility());

        // Relationship position 1 is expected to be stored as type "2", and the digits 11987654321
        // to come back as (11) 98765-4321; both are checked at the end.
        save(fill(openForm(list.get()), "Maria Souza", 1, "11987654321", ""));
        // This contact has no mobile number: the phone field stays empty and the number goes in
        // the separate telephone field.
        ContactActivity second = fill(openForm(list.get()), "joão Lima", 0, "", "joao@example.com");
        set(second, R.id.telephone_edit_text, "1132345678");
        save(second);

        // Pausing and resuming runs the list's resume path again; the test relies on that to show
        // the two saved contacts.
        list.pause().resume();
        waitForList(list.get());
        assertEquals(View.GONE, list.get().findViewById(R.id.contacts_empty_layout).getVisibility());
        RecyclerView rows = list.get().findViewById(R.id.contacts_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rowWithName(rows, "joão Lima");
        // The letter is the first character of the name in capitals, so "joão" gives J; the ten
        // digits 1132345678 show as (11) 3234-5678, and position 0 shows as Pai.
        assertEquals("J", text(row, R.id.letter_text_view));
        assertEquals("(11) 3234-5678", text(row, R.id.number_text_view));
        assertEquals("Pai", text(row, R.id.relationship_text_view));

        List<SmartContact> stored = TestSupport.await(Smart::getAllContacts);
        assertEquals(2, stored.size());
        SmartContact maria = byName(stored, "Maria Souza");
        assertEquals("(11) 98765-4321", maria.getPhone());
        assertEquals("2", maria.getRelationshipType());
    }

    @Test
    public void tappingARowEditsThatContact() {
        signIn("contacts-edit@example.com");
        // Both contacts get relationship type "2", which the form is expected to show as Mãe.
        addOnBackend("Carla Dias", "(21) 99876-5432");
        addOnBackend("Pedro Reis", "(21) 99876-0000");
        ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class).setup();
        waitForList(list.get());

        rowWithName(list.get().findViewById(R.id.contacts_recycler_view), "Carla Dias").performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // A row tap, unlike the add button in openForm, must set the edit-mode extra to true.
        assertTrue(intent.getBooleanExtra(ContactActivity.EXTRA_KEY_EDIT_MODE, false));
        ContactActivity form = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        assertEquals("(21) 99876-5432", ((EditText) form.findViewById(R.id.phone_edit_text)).getText().toString());
        assertEquals("Mãe", ((EditText) form.findViewById(R.id.relationship_edit_text)).getText().toString());
        set(form, R.id.name_edit_text, "Carla Dias Neto");
        save(form);
        assertEquals("Contato atualizado com sucesso", ShadowToast.getTextOfLatestToast());

        list.pause().resume();
        waitForList(list.get());
        rowWithName(list.get().findViewById(R.id.contacts_recycler_view), "Carla Dias Neto");
        List<SmartContact> stored = TestSupport.await(Smart::getAllContacts);
        // There are still two contacts, so the save updated Carla instead of adding a new one, and
        // her phone was kept.
        assertEquals(2, stored.size());
        assertEquals("(21) 99876-5432", byName(stored, "Carla Dias Neto").getPhone());
    }

    @Test
    public void deletingFromTheRowMenuRemovesTheContactAfterConfirmation() throws Exception {
        signIn("contacts-delete@example.com");
        addOnBackend("Lucas Prado", "(31) 91234-5678");
        ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        waitForList(list);
        RecyclerView rows = list.findViewById(R.id.contacts_recycler_view);

        chooseDelete(rows);
        // Cancelling must leave the contact on the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, TestSupport.await(Smart::getAllContacts).size());

        chooseDelete(rows);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's title is the contact's name.
        assertEquals("Lucas Prado", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete completes only after the SDK answers, so the test waits for the success toast
        // before checking the list.
        TestSupport.waitFor("the delete", () -> "Contato excluído com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.contacts_empty_layout).getVisibility());
        assertTrue(TestSupport.await(Smart::getAllContacts).isEmpty());
    }

    @Test
    public void aContactMissingARequiredFieldOrWithABadPhoneOrEmailShowsItsMessageAndIsNotSaved() {
        signIn("contacts-invalid@example.com");
        ContactActivity form = Robolectric.buildActivity(ContactActivity.class).setup().get();

        // Each refused save shows the message of the first rule still broken, so the steps satisfy
        // one rule at a time in this order: name, relationship, at least one phone, phone format,
        // e-mail format.
        expectRefused(form, "Informe o nome do contato");
        set(form, R.id.name_edit_text, "   ");
        // A name made only of blanks counts as no name.
        expectRefused(form, "Informe o nome do contato");
        set(form, R.id.name_edit_text, "Rita Melo");
        expectRefused(form, "Informe o parentesco");
        pickRelationship(form, 3);
        expectRefused(form, "Informe ao menos um telefone");
        set(form, R.id.phone_edit_text, "1198765");
        // A seven-digit number is refused as invalid.
        expectRefused(form, "Telefone inválido");
        set(form, R.id.phone_edit_text, "");
        set(form, R.id.telephone_work_edit_text, "1130001000");
        set(form, R.id.email_edit_text, "rita@");
        // The work telephone alone satisfies the phone rule, so the e-mail rule is checked next;
        // rita@ has nothing after the @.
        expectRefused(form, "E-mail inválido");
        assertTrue(TestSupport.await(Smart::getAllContacts).isEmpty());
    }

    // ---------- helpers ----------

    private static ContactActivity openForm(ContactsActivity list) {
        click(list.findViewById(R.id.contacts_add_floating_action_button));
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The default is true, so an intent that lacks the extra also fails this check.
        assertFalse(intent.getBooleanExtra(ContactActivity.EXTRA_KEY_EDIT_MODE, true));
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    private static ContactActivity fill(ContactActivity form, String name, int relationship, String phone, String email) {
        set(form, R.id.name_edit_text, name);
        pickRelationship(form, relationship);
        set(form, R.id.phone_edit_text, phone);
        set(form, R.id.email_edit_text, email);
        return form;
    }

    private static void save(ContactActivity form) {
        click(form.findViewById(R.id.contact_action_button));
        // A save counts as done once the form finishes itself; a refused save leaves the form
        // open, as expectRefused checks.
        TestSupport.waitFor("the contact to be saved", form::isFinishing);
    }

    private static void set(ContactActivity form, int field, String value) {
        ((EditText) form.findViewById(field)).setText(value);
    }

    private static void pickRelationship(ContactActivity form, int position) {
        click(form.findViewById(R.id.relationship_edit_text));
        // Clicking the relationship field opens an AndroidX AlertDialog with a list of choices,
        // and the item click at the given position selects one.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    private static void expectRefused(ContactActivity form, String message) {
        click(form.findViewById(R.id.contact_action_button));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static void chooseDelete(RecyclerView rows) throws Exception {
        // Only the first row, at adapter position 0, is used; the holder keeps its PopupMenu in a
        // private field, and the delete item is run on that menu directly instead of through the
        // shown popup.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        holder.itemView.findViewById(R.id.options_image_view).performClick();
        Field popup = holder.getClass().getDeclaredField("optionsPopupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(holder)).getMenu().performIdentifierAction(R.id.menu_contact_item_delete, 0);
    }

    private static void addOnBackend(String name, String phone) {
        SmartContact contact = new SmartContact();
        contact.setName(name);
        contact.setRelationshipType("2");
        contact.setPhone(phone);
        TestSupport.<SmartContact>await(callback -> Smart.createContact(contact, callback));
    }

    private static void waitForList(ContactsActivity list) {
        // A dialog must already have been shown: before any dialog, ShadowDialog.getLatestDialog
        // returns null.
        TestSupport.waitFor("the contact list", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View rowWithName(RecyclerView rows, String name) {
        // Measuring with spec 0 (UNSPECIFIED) and laying out to 1000 by 2000 pixels makes the
        // recycler create and bind its rows; only rows that fit in that height can be found.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.name_text_view))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row named " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SmartContact byName(List<SmartContact> contacts, String name) {
        // The first contact with exactly this name is returned.
        for (SmartContact contact : contacts) if (contact.getName().equals(name)) return contact;
        throw new AssertionError("no contact named " + name);
    }
}
