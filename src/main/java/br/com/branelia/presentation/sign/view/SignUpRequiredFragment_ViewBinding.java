/*
 * Binds the required sign-up fragment's five text fields to its fields and sends taps on the phone
 * and gender fields to its onViewClicked. It is built with the fragment's inflated root, and every
 * lookup is required, so ButterKnife throws when an id is absent. unbind clears all five fields
 * and both click listeners, and the null target stops a second call.
 */
package br.com.branelia.presentation.sign.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpRequiredFragment_ViewBinding implements Unbinder {
  private SignUpRequiredFragment target;

  /**
   * The raw views are kept so that their listeners can still be removed after unbind has nulled
   * the fragment's fields.
   */
  private View genderEditTextView;

  private View phoneEditTextView;

  @UiThread
  public SignUpRequiredFragment_ViewBinding(final SignUpRequiredFragment target, View source) {
    this.target = target;

    View view;
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    // Phone is both stored in a field and clickable, so it is found once as a plain View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.phone_edit_text, "field 'phoneEditText' and method 'onViewClicked'");
    target.phoneEditText = Utils.castView(view, R.id.phone_edit_text, "field 'phoneEditText'", EditText.class);
    phoneEditTextView = view;
    // Both clickable fields go to the same onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.birthdayEditText = Utils.findRequiredViewAsType(source, R.id.birthday_edit_text, "field 'birthdayEditText'", EditText.class);
    // Gender follows the same look-up, cast and listener steps as phone.
    view = Utils.findRequiredView(source, R.id.gender_edit_text, "field 'genderEditText' and method 'onViewClicked'");
    target.genderEditText = Utils.castView(view, R.id.gender_edit_text, "field 'genderEditText'", EditText.class);
    genderEditTextView = view;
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
    SignUpRequiredFragment target = this.target;
    // The target is cleared before anything else, so a repeat call throws here instead of reaching
    // already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.birthdayEditText = null;
    target.genderEditText = null;

    // Removing both listeners drops the anonymous classes that still hold the fragment.
    phoneEditTextView.setOnClickListener(null);
    phoneEditTextView = null;
    genderEditTextView.setOnClickListener(null);
    genderEditTextView = null;
  }
}
