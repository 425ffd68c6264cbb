/*
 * Binds ContactActivity's fields and click handlers to views in a layout, and undoes that binding.
 * The one-argument constructor uses the activity's window decor view as the root. Each id is
 * looked up and cast to its field type, and a missing or wrongly typed view throws. The
 * relationship field and the action button share onViewClicked, which tells them apart by id.
 * unbind clears every field it set and removes both listeners, and may run only once.
 */
package br.com.branelia.presentation.contact.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private ContactActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View relationshipEditTextView;

  private View contactActionButtonView;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    // Found as a plain View first, so one reference can be cast into the field and also given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.relationship_edit_text, "field 'relationshipEditText' and method 'onViewClicked'");
    target.relationshipEditText = Utils.castView(view, R.id.relationship_edit_text, "field 'relationshipEditText'", EditText.class);
    relationshipEditTextView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", EditText.class);
    target.telephoneEditText = Utils.findRequiredViewAsType(source, R.id.telephone_edit_text, "field 'telephoneEditText'", EditText.class);
    target.telephoneWorkEditText = Utils.findRequiredViewAsType(source, R.id.telephone_work_edit_text, "field 'telephoneWorkEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.contact_action_button, "field 'contactActionButton' and method 'onViewClicked'");
    target.contactActionButton = Utils.castView(view, R.id.contact_action_button, "field 'contactActionButton'", Button.class);
    contactActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameEditText = null;
    target.relationshipEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.telephoneEditText = null;
    target.telephoneWorkEditText = null;
    target.contactActionButton = null;

    // The saved view references are separate from the activity's fields, so the listeners can
    // still be detached after those fields are nulled.
    relationshipEditTextView.setOnClickListener(null);
    relationshipEditTextView = null;
    contactActionButtonView.setOnClickListener(null);
    contactActionButtonView = null;
  }
}
