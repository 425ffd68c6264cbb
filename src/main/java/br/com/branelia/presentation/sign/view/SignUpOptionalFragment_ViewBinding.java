/*
 * Binds the optional sign-up fragment's four text fields and its picture to the fragment's fields,
 * and sends taps on the picture to onViewClicked. It is built with the fragment's inflated root,
 * and every lookup is required, so ButterKnife throws when an id is absent. unbind clears the
 * fields and the click listener and fails if it is called again.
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

import com.makeramen.roundedimageview.RoundedImageView;

public class SignUpOptionalFragment_ViewBinding implements Unbinder {
  private SignUpOptionalFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's field has been cleared.
   */
  private View imageView;

  @UiThread
  public SignUpOptionalFragment_ViewBinding(final SignUpOptionalFragment target, View source) {
    this.target = target;

    View view;
    target.documentEditText = Utils.findRequiredViewAsType(source, R.id.document_edit_text, "field 'documentEditText'", EditText.class);
    target.susEditText = Utils.findRequiredViewAsType(source, R.id.sus_edit_text, "field 'susEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'cityEditText'", EditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address_edit_text, "field 'addressEditText'", EditText.class);
    // The picture is both stored in a field and made clickable, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", RoundedImageView.class);
    imageView = view;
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
    SignUpOptionalFragment target = this.target;
    // The target is cleared first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentEditText = null;
    target.susEditText = null;
    target.cityEditText = null;
    target.addressEditText = null;
    target.image = null;

    // Detaching the listener drops the anonymous class that still references the fragment.
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
