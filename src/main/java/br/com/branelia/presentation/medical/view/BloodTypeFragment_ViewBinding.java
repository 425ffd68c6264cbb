/*
 * Binds BloodTypeFragment's bloodTypeEditText to its view and routes clicks on that view to
 * onViewClicked. The routing goes through a debouncing listener, which ignores clicks that come in
 * quick succession. unbind clears the field and removes the listener. The view is kept in
 * bloodTypeEditTextView so that the listener can be removed even after the field is cleared.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BloodTypeFragment_ViewBinding implements Unbinder {
  private BloodTypeFragment target;

  private View bloodTypeEditTextView;

  @UiThread
  public BloodTypeFragment_ViewBinding(BloodTypeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.blood_type_edit_text, "field 'bloodTypeEditText' and method 'onViewClicked'");
    target.bloodTypeEditText = Utils.castView(view, R.id.blood_type_edit_text, "field 'bloodTypeEditText'", EditText.class);
    bloodTypeEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodTypeFragment target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bloodTypeEditText = null;

    bloodTypeEditTextView.setOnClickListener(null);
    bloodTypeEditTextView = null;
  }
}
