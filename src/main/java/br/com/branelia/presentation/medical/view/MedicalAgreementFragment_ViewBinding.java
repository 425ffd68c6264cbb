/*
 * Connects a MedicalAgreementFragment to its layout: the constructor looks up the agreement text
 * field and its container in the given root view and stores them on the fragment. unbind clears
 * them again, so the fragment no longer holds the views.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MedicalAgreementFragment_ViewBinding implements Unbinder {
  private MedicalAgreementFragment target;

  @UiThread
  public MedicalAgreementFragment_ViewBinding(MedicalAgreementFragment target, View source) {
    this.target = target;

    target.medicalAgreementEditText = Utils.findRequiredViewAsType(source, R.id.medical_agreement_edit_text, "field 'medicalAgreementEditText'", EditText.class);
    target.editTextContainer = Utils.findRequiredViewAsType(source, R.id.edit_text_container, "field 'editTextContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalAgreementFragment target = this.target;
    // A second unbind call fails here, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicalAgreementEditText = null;
    target.editTextContainer = null;
  }
}
