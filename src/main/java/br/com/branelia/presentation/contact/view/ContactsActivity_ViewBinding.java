/*
 * Binds ContactsActivity's toolbar, recycler view and empty-state layout from a layout root, hooks
 * the add button to onViewClicked, and undoes this in unbind. Each lookup throws if the id is
 * missing or has the wrong type.
 */
package br.com.branelia.presentation.contact.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  /**
   * The add button is not stored on the activity; this reference exists only so unbind can detach
   * its listener.
   */
  private View contactsAddFloatingActionButton;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_recycler_view, "field 'contactsRecyclerView'", RecyclerView.class);
    target.contactsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.contacts_empty_layout, "field 'contactsEmptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.contacts_add_floating_action_button, "method 'onViewClicked'");
    contactsAddFloatingActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since the handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind throws; after the first, the activity's three bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contactsRecyclerView = null;
    target.contactsEmptyLayout = null;

    contactsAddFloatingActionButton.setOnClickListener(null);
    contactsAddFloatingActionButton = null;
  }
}
