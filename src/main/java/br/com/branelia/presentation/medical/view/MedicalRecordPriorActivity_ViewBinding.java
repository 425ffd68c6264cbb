/*
 * Binds MedicalRecordPriorActivity to its layout: the constructor assigns the toolbar and five
 * section checkboxes from the source view and sends next button clicks to onViewClicked. unbind
 * undoes both. The next button has no field on the activity, so its view is held here for unbind.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicalRecordPriorActivity_ViewBinding implements Unbinder {
  private MedicalRecordPriorActivity target;

  private View nextButton;

  @UiThread
  public MedicalRecordPriorActivity_ViewBinding(MedicalRecordPriorActivity target) {
    // Searches the activity's decor view, so every id must be found in the activity's own window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalRecordPriorActivity_ViewBinding(final MedicalRecordPriorActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.diseaseCheckBox = Utils.findRequiredViewAsType(source, R.id.disease_check_box, "field 'diseaseCheckBox'", AppCompatCheckBox.class);
    target.allergyCheckBox = Utils.findRequiredViewAsType(source, R.id.allergy_check_box, "field 'allergyCheckBox'", AppCompatCheckBox.class);
    target.medicinesCheckBox = Utils.findRequiredViewAsType(source, R.id.medicines_check_box, "field 'medicinesCheckBox'", AppCompatCheckBox.class);
    target.specialConditionCheckBox = Utils.findRequiredViewAsType(source, R.id.special_condition_check_box, "field 'specialConditionCheckBox'", AppCompatCheckBox.class);
    target.medicalAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.medical_agreement_check_box, "field 'medicalAgreementCheckBox'", AppCompatCheckBox.class);
    // The description names only the method, and a missing view fails binding with that text.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onViewClicked'");
    nextButton = view;
    // Debounced, so a rapid second tap does not start the wizard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalRecordPriorActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.diseaseCheckBox = null;
    target.allergyCheckBox = null;
    target.medicinesCheckBox = null;
    target.specialConditionCheckBox = null;
    target.medicalAgreementCheckBox = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
